/*
 * Builds a JSON request body step by step. create() starts a builder that holds an empty
 * JsonObject for type 1 or a JsonArray for any other type. The add methods put properties on the
 * object, and toRequestBody serializes the element as application/json.
 */
package com.valmeren.base.net

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

class RequestBodyBuilder {

    private var jsonElement:JsonElement? = null
    private var jsonType:Int = 0

    private constructor()

    companion object {
        // Holds the builder made by the most recent create() call and is replaced on every call.
        var instance: RequestBodyBuilder? = null
        @JvmOverloads
        fun create(jsonType: Int=1): RequestBodyBuilder {
            val builder = RequestBodyBuilder()
            instance = builder
            builder.let {
                it.jsonElement = null
                it.jsonType = jsonType
                // Only jsonType 1 yields an object; any other value, including 0, yields an array.
                if (jsonType==1){
                    it.jsonElement = JsonObject()
                }else{
                    it.jsonElement = JsonArray()
                }
                return it
            }
        }
    }
    /**
     * The cast means the add methods need a builder created with type 1; on an array builder it
     * throws ClassCastException.
     */
    val jsonObject:JsonObject
        get() {
            return jsonElement as JsonObject
        }

    /**
     * A null number is skipped rather than written as JSON null.
     */
    fun addNumberProperty(property:String,number:Number?): RequestBodyBuilder {
        number?.let {
            jsonObject.addProperty(property, it)
        }
        return this
    }

    /**
     * Null and empty strings are both left out of the body.
     */
    fun addStringProperty(property: String,value:String?):RequestBodyBuilder{
        value?.let {
            if (it.isNotEmpty()){
                jsonObject.addProperty(property,it)
            }
        }
        return this
    }

    /**
     * A builder with nothing added serializes as {} for type 1 and [] otherwise.
     */
    fun toRequestBody(): RequestBody = RequestBody.create("application/json".toMediaType(),jsonElement.toString())


}
