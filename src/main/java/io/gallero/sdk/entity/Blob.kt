/*
 * Pairs a local path with a remote path, and builds equality, hash and text from both.
 */
package io.gallero.sdk.entity

class Blob(
        val localPath: String,
        val remotePath: String) {

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is Blob) return false

        if (localPath != other.localPath) return false
        if (remotePath != other.remotePath) return false

        return true
    }

    /**
     * Combines the two path hashes with the usual 31 multiplier, so Blobs with equal paths hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = localPath.hashCode()
        result = 31 * result + remotePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "Blob{" +
                "localPath='" + localPath + '\'' +
                ", remotePath='" + remotePath + '\'' +
                '}'
    }
}
