/*
 * PerFragment-scoped interface with one injection entry point for CroppingActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.view.edit.CroppingActivity

@PerFragment
interface EditPolygonComponent {

    fun inject(activity: CroppingActivity)

}
