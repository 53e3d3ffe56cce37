// Stand-in for the platform's SdkPublic.
package kd.sdk.annotation;

public @interface SdkPublic {
}
