/*
 * An error record made of a code, description, field name and list of fields, each empty by
 * default. generateAdapter pairs it with TcrErrorJsonAdapter, which relies on those defaults for
 * keys missing from the JSON. equals, hashCode and toString all cover the same four properties.
 */
package com.renrino.phoner.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TcrError(
	val code: String = "",
	val description: String = "",
	val field: String = "",
	val fields: List<String> = listOf()
)
{
	override fun equals(other: Any?): Boolean =
		when
		{
			this === other ->
			{
				true
			}

			other !is TcrError ->
			{
				false
			}

			code != other.code ->
			{
				false
			}

			description != other.description ->
			{
				false
			}

			field != other.field ->
			{
				false
			}

			fields != other.fields ->
			{
				false
			}

			else ->
			{
				true
			}
		}

	/**
	 * Folds the four fields in declaration order with the usual multiplier of 31, matching what
	 * equals compares.
	 */
	override fun hashCode(): Int
	{
		var result = code.hashCode()
		result = 31 * result + description.hashCode()
		result = 31 * result + field.hashCode()
		result = 31 * result + fields.hashCode()
		return result
	}

	override fun toString() =
		"TcrError(code=$code, " +
		"description=$description, " +
		"field=$field, " +
		"fields=$fields)"
}
