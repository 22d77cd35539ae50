// Stand-in for the maker's konfig library (dev.welrotro.konfig): the on-disk wrapper {"version": N, "config": {...}}.
package dev.welrotro.konfig.config

import kotlinx.serialization.Serializable

/** A config value together with the version of the format it was written in; both fields are required. */
@Serializable
class Konfig<T>(val version: Int, val config: T)
