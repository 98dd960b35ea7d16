/*
 * Holds the form's inputs as LiveData so they survive configuration changes, and packs them into
 * one ATenFormData on request.
 */
package app.form

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.core.UseCase
import app.extensions.valueOrDefault
import com.renrino.phoner.a2p10dlc.model.ATenFormData

class FormViewModel : ViewModel() {

     /** Form data fields that should be saved across configuration changes */
     val firstName by lazy { MutableLiveData("") }
     val lastName by lazy { MutableLiveData("") }
     val email by lazy { MutableLiveData("") }
     val number by lazy { MutableLiveData("") }
     val addressId by lazy { MutableLiveData("") }
     /**
      * Holds a UseCase rather than text; only its key goes into the form data, and a null
      * selection gives an empty string.
      */
     val selectedCountry by lazy { MutableLiveData<UseCase?>(null) }
     val ctaMessageFlow by lazy { MutableLiveData("") }
     val optOutMessage by lazy { MutableLiveData("") }
     val helpMessage by lazy { MutableLiveData("") }
     val displayName by lazy { MutableLiveData("") }

     var currentText: String = ""

     /** The number whose brand is being registered; set from the form's intent. */
     var numberToRegister: String = ""

     /**
      * Argument order must match ATenFormData's constructor parameters, and each text field is
      * read through valueOrDefault with an empty-string default.
      */
     fun buildFormData() =  ATenFormData(
          firstName.valueOrDefault(""),
          lastName.valueOrDefault(""),
          email.valueOrDefault(""),
          number.valueOrDefault(""),
          addressId.valueOrDefault(""),
          selectedCountry.value?.key ?: "",
          ctaMessageFlow.valueOrDefault(""),
          optOutMessage.valueOrDefault(""),
          helpMessage.valueOrDefault(""),
          displayName.valueOrDefault("")
     )
}
