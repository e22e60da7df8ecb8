// Stand-in for the 360 game-centre SDK's screen host; the Matrix stand-in shows no screen.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
