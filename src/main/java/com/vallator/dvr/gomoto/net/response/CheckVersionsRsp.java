/*
 * Reuses Versions unchanged under a response-specific type name.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.Versions;

public class CheckVersionsRsp extends Versions {
}
