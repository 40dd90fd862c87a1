/*
 * Gson adapter that reads a Boolean from a JSON boolean, a number or a string, and writes it back
 * as a JSON boolean or null. Only the number 1 and the string "1" count as true. Any other token
 * kind throws.
 */
package com.dorrorel.core.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 处理disable类型 服务器可能返回0,1,"0","1"
 */
class BooleanTypeAdapter : TypeAdapter<Boolean>() {


    override fun write(out: JsonWriter, value: Boolean?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    override fun read(`in`: JsonReader): Boolean? {
        val peek = `in`.peek()
        when (peek) {
            JsonToken.BOOLEAN -> return `in`.nextBoolean()
            // nextInt fails on a non-integer such as 1.5. Any integer other than 1, for example 2,
            // yields false.
            JsonToken.NUMBER -> return `in`.nextInt() == 1
            JsonToken.STRING -> {
                val disabled = `in`.nextString()
                // The string "true" yields false, because only the exact text "1" matches.
                return disabled.equals("1", ignoreCase = true)
            }
            JsonToken.NULL -> {
                `in`.nextNull()
                return null
            }
            else -> throw IllegalStateException("Expected BOOLEAN or NUMBER but was $peek")
        }
    }
}
