/*
 * Supplies, as callFactory, a Moshi whose custom adapters accept loose JSON before Moshi's
 * defaults apply. The primitive readers turn JSON null into 0, false or an empty string instead of
 * failing, and the enum readers hand the raw value to each enum's nameOf. A factory handles
 * HashMap types with a key adapter and a value adapter chosen by type, and it rejects duplicate
 * keys. The reflection-based Kotlin adapters are tried last.
 */
package com.prisavex.online

import com.prisavex.online.base.config.EnvType
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.network.CallFactoryProvider
import app.util.readValue
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap
import java.util.Properties

/**
 * The property getter runs the builder again, so each read of callFactory returns a newly built
 * Moshi.
 */
class GlobalMoshiFactory : CallFactoryProvider {
    /**
     * Entries added with add() are tried in order ahead of Moshi's built-in adapters, so these
     * custom readers replace the defaults for their types; addLast keeps KotlinJsonAdapterFactory
     * behind everything.
     */
    override val callFactory: Moshi get() = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .add(CustomStandardJsonAdapter()) // standard adapter
            .add(CustomEnumJsonAdapter()) // enum adapter
            .add(HashMapJsonAdapter.FACTORY)
            .build()

    class CustomStandardJsonAdapter {

        // Uses the same conversions as the nullable reader, with JSON null becoming false.
        @FromJson
        fun parseBoolean(reader: JsonReader): Boolean = parseBooleanNullable(reader) ?: false

        // Also accepts "YES"/"NO" strings and numbers (non-zero is true).
        @FromJson
        fun parseBooleanNullable(reader: JsonReader): Boolean? {
            return reader.run {
                when (reader.peek()) {
                    JsonReader.Token.NULL -> {
                        reader.nextNull<Boolean>()
                    }
                    // Other strings go through Kotlin toBoolean, which is true only for "true" in
                    // any case, so "1" gives false.
                    JsonReader.Token.STRING -> when (val value = reader.nextString()) {
                        "YES" -> true
                        "NO" -> false
                        else -> value.toBoolean()
                    }
                    // 0 gives false and 2 or -1 give true, while a fraction such as 0.5 makes
                    // nextInt throw.
                    JsonReader.Token.NUMBER -> reader.nextInt() != 0
                    else -> reader.nextBoolean()
                }
            }
        }


        @FromJson
        fun parseDouble(reader: JsonReader): Double {
            return when (reader.peek()) {
                JsonReader.Token.NULL -> {
                    // nextNull consumes the token and returns null, so the elvis supplies the
                    // default; the readers below repeat this pattern with 0f, 0, 0L and an empty
                    // string.
                    reader.nextNull<Double>() ?: 0.0
                }
                else -> reader.nextDouble()
            }
        }

        @FromJson
        fun parseFloat(reader: JsonReader): Float {
            // The value is read as a Double and then narrowed, so 0.1 becomes the nearest Float.
            return when (reader.peek()) {
                JsonReader.Token.NULL -> {
                    reader.nextNull<Float>() ?: 0f
                }
                else -> reader.nextDouble().toFloat()
            }
        }

        @FromJson
        fun parseInt(reader: JsonReader): Int {
            // nextInt throws for fractions such as 1.5 and for values beyond Int range such as
            // 3000000000.
            return when (reader.peek()) {
                JsonReader.Token.NULL -> {
                    reader.nextNull<Int>() ?: 0
                }
                else -> reader.nextInt()
            }
        }

        @FromJson
        fun parseLong(reader: JsonReader): Long {
            return when (reader.peek()) {
                JsonReader.Token.NULL -> {
                    reader.nextNull<Long>() ?: 0L
                }
                else -> reader.nextLong()
            }
        }

        @FromJson
        fun parseString(reader: JsonReader): String {
            // nextString also accepts a number token and returns its text, so 42 reads as "42".
            return when (reader.peek()) {
                JsonReader.Token.NULL -> {
                    reader.nextNull<String>() ?: ""
                }
                else -> reader.nextString()
            }
        }
    }

    class CustomEnumJsonAdapter {

        @FromJson
        fun parseHouseTypeEnum(reader: JsonReader): HouseTypeEnum {
            // The !! throws a NullPointerException when readValue yields null; only EnvType has a
            // fallback.
            return reader.readValue { HouseTypeEnum.nameOf(it) }!!
        }

        @FromJson
        fun parsePriceTypeEnum(reader: JsonReader): PriceTypeEnum {
            return reader.readValue { PriceTypeEnum.nameOf(it) }!!
        }

        /**
         * Writes the simple name of the runtime class, and a null input gives null.
         */
        @ToJson
        fun parseEnvType(envType: EnvType?): String? = envType?.javaClass?.simpleName

        @FromJson
        fun parseEnvType(reader: JsonReader): EnvType {
            return reader.readValue { EnvType.nameOf(it) } ?: EnvType.Prod
        }

        @FromJson
        fun parseRoomSourceEnum(reader: JsonReader): RoomSourceEnum {
            return reader.readValue { RoomSourceEnum.nameOf(it) }!!
        }

        /**
         * Writes the value property rather than the enum name.
         */
        @ToJson
        fun parseRoomSourceEnum(roomSourceEnum: RoomSourceEnum?) = roomSourceEnum?.value
    }

    class HashMapAdapter {
        // Keeps only plain JSON values, lists and maps; anything else is skipped.
        @FromJson
        fun fromJson(jsonReader: JsonReader): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                val key = jsonReader.nextName()
                val value = jsonReader.readJsonValue()
                // JSON null also fails this check, so {"a":null} leaves key a out of the map
                // rather than mapping it to null.
                if (value is String || value is Long || value is Int || value is Double || value is Boolean || value is Map<*, *> || value is List<*>) {
                    map[key] = value
                } else {
                    // readJsonValue has already consumed this value, so nothing is stored.
                }
            }
            jsonReader.endObject()
            return map
        }

        @ToJson
        fun toJson(writer: JsonWriter, hashMap: HashMap<String, Any?>) {
            // This new Moshi lacks the custom adapters, so each value is written by its runtime
            // type through Moshi's built-in adapters.
            val adapter = Moshi.Builder()
                    .build()
                    .adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
            adapter.toJson(writer, hashMap)
        }
    }

    /**
     * The key and value adapters come from the Moshi passed in and match the declared type
     * arguments.
     */
    class HashMapJsonAdapter<K, V>(
            moshi: Moshi,
            keyType: Type?,
            valueType: Type?
    ) : JsonAdapter<HashMap<K, V>>() {
        private val keyAdapter = moshi.adapter<K>(keyType!!)
        private val valueAdapter = moshi.adapter<V>(valueType!!)

        @Suppress("UNCHECKED_CAST")
        override fun fromJson(reader: JsonReader): HashMap<K, V>? {
            val result = HashMap<K, V>()
            reader.beginObject()
            while (reader.hasNext()) {
                // Lets the key adapter read the name as a value, so a name such as "7" can become
                // an Int key.
                reader.promoteNameToValue()
                val name = keyAdapter.fromJson(reader) as K
                val value = valueAdapter.fromJson(reader) as V
                // put returns the earlier value, so {"a":1,"a":2} throws, but a repeated key
                // passes when its earlier value was null.
                val replaced = result.put(name, value)
                if (replaced != null) {
                    throw JsonDataException("Map key '$name' has multiple values at path ${reader.path}: $replaced and $value")
                }
            }
            reader.endObject()
            return result
        }

        override fun toJson(writer: JsonWriter, map: HashMap<K, V>?) {
            writer.beginObject()
            // When the adapter comes from FACTORY, the !! never fires, because nullSafe writes
            // null first.
            for ((key, value) in map!!) {
                if (key == null) {
                    throw JsonDataException("Map key is null at ${writer.path}")
                }
                writer.promoteValueToName()
                keyAdapter.toJson(writer, key)
                valueAdapter.toJson(writer, value)
            }
            writer.endObject()
        }

        override fun toString() = "JsonAdapter($keyAdapter=$valueAdapter)"

        companion object {
            val FACTORY: JsonAdapter.Factory = JsonAdapter.Factory { type, annotations, moshi ->
                createAdapter(type, annotations, moshi)
            }

            private fun createAdapter(
                    type: Type,
                    annotations: Set<Annotation>,
                    moshi: Moshi
            ): JsonAdapter<*>? {
                val rawType = Types.getRawType(type)

                // Returning null leaves qualified types to other adapters.
                if (annotations.isNotEmpty()) return null

                // Only the exact HashMap class matches; Map, LinkedHashMap and other subclasses
                // fall through.
                if (rawType != HashMap::class.java) return null

                val types = if (type === Properties::class.java) {
                    arrayOf<Type>(String::class.java, String::class.java)
                } else if (type is ParameterizedType) {
                    type.actualTypeArguments
                } else {
                    // Without declared type arguments both sides use the Object adapter,
                    // so numbers come back as Double and nested objects as Map.
                    arrayOf<Type>(Any::class.java, Any::class.java)
                }

                // nullSafe reads JSON null as null and writes a null map as null without calling
                // this adapter.
                return HashMapJsonAdapter<Any, Any>(moshi, types[0], types[1]).nullSafe()
            }
        }
    }
}
