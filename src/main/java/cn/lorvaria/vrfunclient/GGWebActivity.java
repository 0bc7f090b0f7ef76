package cn.lorvaria.vrfunclient;

import android.app.Activity;

public class GGWebActivity extends Activity {
}
