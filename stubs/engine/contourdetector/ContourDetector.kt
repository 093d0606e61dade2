// Native engine stand-in: declares the members the SDK calls on this engine class, so the graph builds;
// the engine itself (which the code reaches only behind a passed license check) is not here.
package io.gallero.sdk.core.contourdetector

class ContourDetector(val type: Type) {

    /**
     * ML_BASED finds documents with a learned model, EDGE_BASED from the image's edges.
     */
    enum class Type { ML_BASED, EDGE_BASED }
}
