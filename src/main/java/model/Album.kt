package model

import java.io.Serializable

/** A media store bucket of images: its bucket id and display name. */
data class Album(val id: String, val name: String) : Serializable
