// Stand-in for the maker's konfig library (dev.welrotro.konfig): the on-disk wrapper {"version": N, "config": {...}}.
package dev.welrotro.konfig.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

/** A config value together with the version of the format it was written in. */
class Konfig<T>(val version: Int, val config: T) {
    companion object {
        /** Serializer of the wrapper; both fields are required when decoding. */
        fun <T> serializer(configSerializer: KSerializer<T>): KSerializer<Konfig<T>> = WrapperSerializer(configSerializer)
    }

    private class WrapperSerializer<T>(private val configSerializer: KSerializer<T>) : KSerializer<Konfig<T>> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("dev.welrotro.konfig.config.Konfig") {
            element("version", serializer<Int>().descriptor)
            element("config", configSerializer.descriptor)
        }

        override fun serialize(encoder: Encoder, value: Konfig<T>) = encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.version)
            encodeSerializableElement(descriptor, 1, configSerializer, value.config)
        }

        override fun deserialize(decoder: Decoder): Konfig<T> = decoder.decodeStructure(descriptor) {
            var version: Int? = null
            var config: T? = null
            var hasConfig = false
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> version = decodeIntElement(descriptor, 0)
                    1 -> {
                        config = decodeSerializableElement(descriptor, 1, configSerializer)
                        hasConfig = true
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("Unexpected index $index")
                }
            }
            if (version == null || !hasConfig) throw SerializationException("Not a versioned config: 'version' and 'config' are required")
            @Suppress("UNCHECKED_CAST")
            Konfig(version, config as T)
        }
    }
}
