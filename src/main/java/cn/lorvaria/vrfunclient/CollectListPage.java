package cn.lorvaria.vrfunclient;

import android.app.Activity;

public class CollectListPage extends Activity {
}
