package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.Event

sealed class EditPolygonNavigationEvent : Event {
    /** The page cropped and rotated as the user set it. */
    data class Save(val page: Page) : EditPolygonNavigationEvent()
}
