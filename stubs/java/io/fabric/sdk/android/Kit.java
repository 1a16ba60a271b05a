// Stand-in for Fabric (io.fabric.sdk.android, crash-report service, not served here): Kit, the base of the kits
// handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
