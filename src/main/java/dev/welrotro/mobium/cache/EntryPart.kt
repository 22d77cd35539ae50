/*
 * Pairs a section bucket with one member stored in it.
 */
package dev.welrotro.mobium.cache

import kotlin.jvm.JvmField

class EntryPart(
    @JvmField val bucket: SectionBucket,
    @JvmField val member: BucketMember
)
