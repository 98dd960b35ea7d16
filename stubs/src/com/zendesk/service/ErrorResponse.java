// Part of the Zendesk stand-in (see zendesk.core.Zendesk).
package com.zendesk.service;

public interface ErrorResponse {
}
