// Stand-in for the recyclerview-animators library (jp.wasabeef.recyclerview.adapters), written
// from this app's callers: they only declare fields of this type and never build one.
package jp.wasabeef.recyclerview.adapters;

public class ScaleInAnimationAdapter {
}
