package api.sim

import android.app.Activity
import api.core.ApiException
import api.core.ResultListener
import com.renrino.phonerengine.PhonerObject
import java.io.File
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Wrappers for the account's bundles, end users, supporting documents and addresses. Each method
 * starts from getUserParams(), adds its own keys and sends them to one named endpoint. Results arrive
 * on listener and failures on errorListener.
 */
class UserAccountApi(client: OkHttpClient, url: HttpUrl, limiter: RateLimiter) : BaseApi(client, url, limiter) {
  /**
   * Requests the creation of a new Bundle within the account corresponding to the API user.
   *
   * @param description  Description text containing general information about the Bundle.
   * @param endUserId  ID referencing an End-User object. This object captures the business and user entity information
   * about the owner of the allocated telephone number.
   * @param number  The human-readable telephone number to be imported into the account corresponding to the API
   * user. It must be provided if the country’s eKYC policy requires it.
   * @param addressId  ID referencing an Address object. If the country’s eKYC policy requires it, this field will
   * specify the address associated with the Bundle. The Address object must be created and retrieved from the
   * corresponding APIs.
   * @param country  The ISO-3166 alpha-2 country code in which one or more telephone numbers are to be imported (e.g.
   * 'GR' for Greece).
   * @param numberType  The type of number to be imported for the given policy (e.g. 'NATIONAL').
   * @param documentIdList  A list of Supporting Document IDs, which is derived from the
   * Document.id attributes found in the Supporting Document objects under the corresponding Bundle policy for the
   * specified country and number type.
   * @param listener  The listener to be notified with the resulting bundle Id
   * @param errorListener The listener to be notified with the resulting error
   */
  fun addBundle(
    activity: Activity?,
    description: String,
    endUserId: String,
    number: String?,
    addressId: String?,
    country: String,
    numberType: String,
    documentIdList: List<String>?,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["description"] = description
    params["endUserId"] = endUserId
    params["country"] = country
    params["numberType"] = numberType
    // documentCount is always sent, as 0 for a null or empty list, and it equals the number of
    // documentIdN keys that follow. For example, ["d1", "d2"] gives documentCount=2,
    // documentId0=d1 and documentId1=d2, so the last key is documentId(size - 1).
    params["documentCount"] = (documentIdList?.size ?: 0).toString()
    if (!documentIdList.isNullOrEmpty()) {
      for (i in documentIdList.indices) params["documentId" + i] = documentIdList[i]
    }
    // number and addressId are only required under some eKYC policies. Both null and empty leave
    // the key out, while documentCount above is always present.
    if (!number.isNullOrEmpty()) params["number"] = number
    if (!addressId.isNullOrEmpty()) params["addressId"] = addressId

    val url = buildUrl("userAddBundle", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Adds an end user to the authenticated person's account under Accounts->End Users and will return a unique
   * identifier for that entity
   *
   * @param description  A description of the person or entity
   * @param userType  If type is entity, then the name of the corresponding entity. Alternatively, if type is person,
   * then the name of the corresponding person. Accepted values are 'ENTITY' and 'PERSON'.
   * @param attributeCount  The number of attribute name/value pairs to follow in the request
   * @param attributes  Attribute name/value pairs. E.g.: attributeCount=2&attribute0=Nationality&value0=xyz&
   * attribute1=...&value1=... The attribute names and values depend on the country’s eKYC policy (e.g. given name,
   * last name, date of birth, nationality, document type, valid age, legal entity, etc.).
   * @param listener  The listener to be notified with the resulting end user string
   * @param errorListener The listener to be notified with the resulting error
   */
  fun addEndUserInfo(
    activity: Activity?,
    description: String?,
    userType: String?,
    attributeCount: Int,
    attributes: HashMap<String, String>,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    // description and userType are nullable and go into the map without a null check here.
    params["description"] = description
    params["userType"] = userType
    // attributeCount is sent as passed and is never compared with attributes.size, so the caller
    // keeps the two in step. For example, attributeCount=2 goes with attribute0, value0,
    // attribute1 and value1 in the map.
    params["attributeCount"] = attributeCount.toString()
    // attributes are merged last, so a key such as "description" or "attributeCount" inside the
    // map replaces the value set above.
    params.putAll(attributes)

    val url = buildUrl("userAddEndUserInfo", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Adds a supporting document to the account corresponding to the API user.
   *
   * @param description  A description of the Supporting Document.
   * @param documentType  The Document Type, as defined in the Question object of the applicable policies. You can use
   * getAllPolicies to retrieve the applicable Document Types for the account or get its value from the Document.id
   * attributes in the Supporting Document objects under the corresponding Bundle policy.
   * @param attributeCount  The number of key/value pairs to follow.
   * @param attributes  List of key/value pairs holding additional document metadata, if applicable. Note: only one
   * attribute may hold associated metadata per document.
   * @param media  Array of files that will be included in the form as content-disposition attachments. An array
   * must be provided when multiple parts should be posted using the same field name. The form field names of the
   * individual form parts are separated by commas (e.g. name="media[]" produces "media[],media[]" separated by a
   * comma).
   * @param contentType  Content Type to use for the MIME header of each file.
   * @param listener  The listener to be notified with the resulting json string
   * @param errorListener The listener to be notified with the resulting error
   */
  fun addSupportingDocument(
    activity: Activity?,
    description: String?,
    documentType: String,
    attributeCount: Int,
    attributes: HashMap<String, String>,
    media: Array<File>,
    contentType: String,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["description"] = description
    // The document type goes out under the key "type", not "documentType".
    params["type"] = documentType
    params["attributeCount"] = attributeCount.toString()
    // The merge order is the same as in addEndUserInfo, so attribute keys win over description,
    // type and attributeCount.
    params.putAll(attributes)

    val url = buildUrl("userAddSupportingDocument", params)

    // The same params map is passed both to buildUrl and to the multipart request. Each file in
    // media is attached with contentType as its MIME type.
    uploadMultipart(url, activity, params, media, "media", "media", contentType, toPhonerListener(listener, errorListener))
  }

  /**
   * Requests the deletion of a Bundle from the corresponding account.
   *
   * @param bundleId  Bundle ID of the Bundle object to delete
   * @param listener  The listener to be notified with the result
   * @param errorListener The listener to be notified with the resulting error
   */
  fun deleteBundle(
    activity: Activity?,
    bundleId: String,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["bundleId"] = bundleId

    val url = buildUrl("userDeleteBundle", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Deletes an End User Info object from the account corresponding to the API user.
   *
   * @param endUserId  ID that references the End User Info object.
   * @param listener  The listener to be notified with the resulting end user string
   * @param errorListener The listener to be notified with the resulting error
   */
  fun deleteEndUserInfo(
    activity: Activity?,
    endUserId: String,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["endUserId"] = endUserId

    val url = buildUrl("userDeleteEndUserInfo", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Deletes a supporting document from the account corresponding to the API user.
   *
   * @param documentId  ID referencing a Supporting Document object to delete.
   * @param listener  The listener to be notified with the result
   * @param errorListener The listener to be notified with the resulting error
   */
  fun deleteSupportingDocument(
    activity: Activity?,
    documentId: String,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["documentId"] = documentId

    val url = buildUrl("userDeleteSupportingDocument", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Requests a list of all Bundles that are associated with the corresponding API user account.
   *
   * @param listener  The listener to be notified with the bundles list
   * @param errorListener The listener to be notified with the resulting error
   */
  fun getBundles(
    activity: Activity?,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    // There are no filters or paging here, so only getUserParams() is sent.
    val params = getUserParams()

    val url = buildUrl("userGetBundles", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Requests a list of all End User Info objects associated with the API user account.
   *
   * @param listener  The listener to be notified with the end user info list
   * @param errorListener The listener to be notified with the resulting error
   */
  fun getEndUserInfos(
    activity: Activity?,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()

    val url = buildUrl("userGetEndUserInfos", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Requests a list of all Supporting Documents that are associated with the API user account.
   *
   * @param listener  The listener to be notified with the supporting documents list
   * @param errorListener The listener to be notified with the resulting error
   */
  fun getSupportingDocuments(
    activity: Activity?,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()

    val url = buildUrl("userGetSupportingDocuments", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Configures the settings of a Bundle that is associated with the API user.
   *
   * @param bundleId  The Bundle ID of the Bundle object to configure.
   * @param settingMap  The name/value pairs to configure for the given Bundle ID. Example:&amp;settingCount=1&amp;
   * settingName0=name&amp;settingValue0=value
   * @param listener  The listener to be notified with the result
   * @param errorListener The listener to be notified with the resulting error
   */
  fun updateBundle(
    activity: Activity?,
    bundleId: String,
    settingMap: HashMap<String, String>,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["bundleId"] = bundleId
    // Every setting goes out as an indexed pair, e.g. settingCount=2, settingName0, settingValue0,
    // settingName1 and settingValue1, in the map's iteration order.
    params["settingCount"] = settingMap.size.toString()
    for ((i, entry) in settingMap.entries.withIndex()) {
      params["settingName$i"] = entry.key
      params["settingValue$i"] = entry.value
    }

    // Unlike the other endpoints in this class, this one has no "user" prefix.
    val url = buildUrl("updateBundle", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Adds an address to the account corresponding to the API user
   *
   * @param fullName  Person or entity full name
   * @param street  Address specific description of a street (e.g. 123 fake street or p.o. box 123)
   * @param city  Valid address city or equivalent
   * @param region  Valid address region or internal division
   * @param postalCode  Valid address postal code
   * @param country  ISO-3166 alpha-2 country code (e.g. 'GR' for Greece)
   * @param listener  The listener to be notified with the resulting address string
   * @param errorListener The listener to be notified with the resulting error
   */
  fun addAddress(
    activity: Activity?,
    fullName: String,
    street: String,
    city: String,
    region: String,
    postalCode: String,
    country: String,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    // The full name goes out under the key "name", not "fullName".
    params["name"] = fullName
    params["street"] = street
    params["city"] = city
    params["region"] = region
    params["postalCode"] = postalCode
    params["country"] = country

    val url = buildUrl("userAddAddress", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Deletes an Address object from the account corresponding to the API user.
   *
   * @param addressId  Address ID
   * @param listener  The listener to be notified with the resulting address string
   * @param errorListener The listener to be notified with the resulting error
   */
  fun deleteAddress(
    activity: Activity?,
    addressId: String,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["addressId"] = addressId

    val url = buildUrl("userDeleteAddress", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Requests a list of Address objects associated with the API user account.
   *
   * @param listener  The listener to be notified with the address list
   * @param errorListener The listener to be notified with the resulting error
   */
  fun getAddresses(
    activity: Activity?,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()

    val url = buildUrl("userGetAddresses", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }
}
