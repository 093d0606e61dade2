/*
 * Empty abstract base type that declares no state or behaviour.
 */
package io.gallero.generictext;

public abstract  class GenericTextBase {
}
