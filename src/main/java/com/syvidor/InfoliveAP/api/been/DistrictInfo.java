/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.syvidor.InfoliveAP.api.been;

public class DistrictInfo {
}
