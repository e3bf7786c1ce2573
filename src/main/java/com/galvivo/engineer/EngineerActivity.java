/*
 * Builds one Switch per switch registered with EngineerHelper, in registration order, inside the
 * engineer_switches layout. Each toggle starts at the switch's stored value, or its default when
 * it was never set, and writes every later change back through EngineerHelper.setValue under the
 * switch's key. The back view only finishes the screen.
 */
package com.galvivo.engineer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.galvivo.bird.R;

/**
 * The engineer screen: a toggle for each switch registered with {@link EngineerHelper}, showing its
 * value and storing each change. Changes apply from the app's next start.
 */
public class EngineerActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, EngineerActivity.class);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer);
        findViewById(R.id.engineer_back).setOnClickListener(v -> finish());
        LinearLayout switchList = findViewById(R.id.engineer_switches);
        for (EngineerHelper.SwitchItem item : EngineerHelper.INSTANCE.getSwitches()) {
            Switch toggle = new Switch(this);
            toggle.setText(item.name);
            toggle.setTag(item.key);
            // getValue returns null for an unregistered key, and Boolean.TRUE.equals treats that
            // as unchecked rather than failing on unboxing.
            toggle.setChecked(Boolean.TRUE.equals(EngineerHelper.INSTANCE.getValue(item.key)));
            // The listener is attached after setChecked, so showing the initial value stores
            // nothing and a switch that was never set keeps following its default.
            toggle.setOnCheckedChangeListener((CompoundButton button, boolean checked) ->
                    EngineerHelper.INSTANCE.setValue(item.key, checked));
            switchList.addView(toggle, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
