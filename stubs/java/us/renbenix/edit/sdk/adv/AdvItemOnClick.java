// Stand-in for the photo-edit engine's ad-click hook: the host app opens the ad's interaction.
package us.renbenix.edit.sdk.adv;

import android.app.Activity;

public interface AdvItemOnClick {
    void OnClickAdvItem(Activity activity, String interaction, boolean bForceInner);
}
