/*
 * One enum shared by the hospital scenes, whose constant names are the atlas regions, item names
 * and saved-game keys of their items.
 */
package com.lordalin.nobodies.stages.hospital;

import com.lordalin.nobodies.stages.ScenarioStage;

public abstract class HospitalStage extends ScenarioStage {

	public enum Item {intranet_pad_cancel, intranet_pad_i0, intranet_pad_i1, intranet_pad_i2, intranet_pad_i3,
		intranet_pad_i4, intranet_pad_i5, intranet_pad_i6, intranet_pad_i7, intranet_pad_i8, intranet_pad_i9,
		intranet_cert_green, intranet_cert_red, intranet_cert_click, intranet_header, intranet_version,
		intranet_lamp, intranet_lamp_shadow, intranet_uv_lamp, intranet_cert_uv, desk_cert_red, desk_cert_green};
}
