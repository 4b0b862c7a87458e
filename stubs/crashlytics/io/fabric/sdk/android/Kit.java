// Stand-in for Fabric's Kit: a reporting component that Fabric.with is given.
package io.fabric.sdk.android;

public abstract class Kit {
}
