package cn.lorvaria.vrfunclient;

import android.app.Activity;

public class PhoneassistCollection extends Activity {
}
