/*
 * Builds Moshi JSON adapters: one for a single class that uses the app's custom factory, list
 * adapters that can add Kotlin reflection, and a plain map adapter. Each call builds a new Moshi
 * instance, so no adapter or configuration is shared between calls. The custom factory converts
 * ArrayList types through a List adapter and sends every other type to Kotlin reflection.
 */
package api.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object JsonAdapters {

    /**
     * Every type is offered to JsonTypeAdapters first; types it declines fall through to Moshi's
     * built-in adapters.
     */
    fun <T> adapter(pojo: Class<T>): JsonAdapter<T> {
        return Moshi.Builder()
            .add(JsonTypeAdapters.instance())
            .build()
            .adapter(pojo)
    }

    fun <T> listAdapter(pojo: Class<T>, withReflection: Boolean = false): JsonAdapter<List<T>> {
        val type = Types.newParameterizedType(List::class.java, pojo)
        val builder = Moshi.Builder()
        if (withReflection) {
            builder.add(KotlinJsonAdapterFactory())
        }
        return builder.build().adapter(type)
    }

    /**
     * No extra factory is registered, so key and value types must be ones Moshi supports on its
     * own.
     */
    fun <K, V> mapAdapter(key: Class<K>, value: Class<V>): JsonAdapter<Map<K, V>> {
        val type = Types.newParameterizedType(Map::class.java, key, value)
        return Moshi.Builder()
            .build()
            .adapter(type)
    }

    /**
     * Builds the same adapter as listAdapter, and reflection is likewise added only when
     * withReflection is true.
     */
    fun <T> listAdapterWithReflection(pojo: Class<T>, withReflection: Boolean = false): JsonAdapter<List<T>> {
        val type = Types.newParameterizedType(List::class.java, pojo)
        val builder = Moshi.Builder()
        if (withReflection) {
            builder.add(KotlinJsonAdapterFactory())
        }
        return builder.build().adapter(type)
    }
}

/**
 * The adapter factory JsonAdapters.adapter registers: it serializes the app's Kotlin model classes
 * (such as the saved registration forms) through their Kotlin properties.
 */
object JsonTypeAdapters {
    fun instance(): JsonAdapter.Factory = JsonAdapter.Factory { type, annotations, moshi ->
        // The saved number-purchase forms (Java classes) keep their lists in ArrayList fields,
        // which plain Moshi refuses; they are written and read as lists.
        if (Types.getRawType(type) == ArrayList::class.java) {
            // For ArrayList<String> the element type is String, so the request is for
            // List<String>. That request goes back through moshi and this factory, so elements are
            // handled the same way.
            val list = moshi.adapter<List<Any?>>(
                Types.newParameterizedType(List::class.java, Types.collectionElementType(type, ArrayList::class.java))
            )
            object : JsonAdapter<ArrayList<Any?>>() {
                // The decoded list is copied into a new ArrayList so the field gets the concrete
                // type it declares, and a JSON null stays null.
                override fun fromJson(reader: JsonReader): ArrayList<Any?>? = list.fromJson(reader)?.let { ArrayList(it) }
                override fun toJson(writer: JsonWriter, value: ArrayList<Any?>?) = list.toJson(writer, value)
            }
        } else {
            // KotlinJsonAdapterFactory returns null for types it cannot handle, and Moshi then
            // tries its built-in adapters.
            KotlinJsonAdapterFactory().create(type, annotations, moshi)
        }
    }
}
