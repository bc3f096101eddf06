/*
 * Runs a settings screen whose controls all read and write one private preferences file, "MyData".
 * A lock-screen flag ("setting_checcked") is toggled from either its row or its checkbox, and it
 * shows or hides a tab section. Two radio buttons store a boolean "setting_style". Three buttons
 * reset log strings to empty and truncate a note file under a Notes folder on external storage.
 * Initialize wires five mutually exclusive time options that each store their own boolean plus a
 * shared "PersentageForLockScreen" int. onCreate registers every listener first and only then
 * restores the view state from the stored values.
 */
package m.naeimabadi.wizlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Every handler re-reads the stored value, flips it and commits it, rather than trusting what the
 * view shows, so preferences stay the source of truth.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * Master lock-screen checkbox, kept in step with the "setting_checcked" preference by the row
     * handler, its own handler and the restore block in onCreate.
     */
    CheckBox checkBox;
    /**
     * Checkboxes for the 10, 5, 3, 2 and 0 options; the handlers in Initialize keep at most one of
     * them checked by clearing the other four on every click.
     */
    CheckBox checkBox_ten;
    CheckBox checkBox_five;
    CheckBox checkBox_three;
    CheckBox checkBox_two;
    CheckBox checkBox_zero;

    /**
     * Section that is visible only while "setting_checcked" is true; it is hidden with GONE, so it
     * takes no layout space when off.
     */
    LinearLayout ll_tab;
    LinearLayout ll_lockscreen;
    /**
     * Rows that wrap each time checkbox; clicking a row toggles the same preference as clicking
     * its checkbox.
     */
    LinearLayout ll_checkbox_ten;
    LinearLayout ll_checkbox_five;
    LinearLayout ll_checkbox_three;
    LinearLayout ll_checkbox_two;
    LinearLayout ll_checkbox_zero;


    Button btn_ch;
    Button btn_clearLog;
    Button btn_clearLog2;
    Button btn_viplog;

    RadioButton radioStyleOne;
    RadioButton radioStyletwo;

    ImageView iv_back;

    /**
     * Reassigned to the same "MyData" file in most handlers; the assignment near the end of
     * onCreate is the one the radioStyletwo handler and the tail of Initialize depend on, because
     * they use the field without fetching it.
     */
    private SharedPreferences sharedPreferences = null;
    /**
     * Shared field that gets a fresh edit() before every write; commit() is synchronous, so a
     * value is stored before the view updates that follow it.
     */
    SharedPreferences.Editor editor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup would
        // return null.
        setContentView(R.layout.activity_setting);
        radioStyleOne = (RadioButton) findViewById(R.id.radio1);
        radioStyletwo = (RadioButton) findViewById(R.id.radio2);

        btn_ch = (Button) findViewById(R.id.ch);
        btn_ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_clearLog = (Button) findViewById(R.id.button_clearLog);
        btn_clearLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the first log by storing an empty string under "log_adv1", then truncates
                // TestMyApp.txt so the stored log and the file are both emptied.
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                String log_adv = "";
                editor = sharedPreferences.edit();
                editor.putString("log_adv1", log_adv);
                editor.commit();
                generateNoteOnSD("TestMyApp.txt");
                Toast.makeText(SettingActivity.this, "لاگ ها پاک شدند", Toast.LENGTH_SHORT).show();

            }
        });


        // Same steps as the first clear button, but for the "log_adv" key and the TestMyApp2.txt
        // file.
        btn_clearLog2 = (Button) findViewById(R.id.button_clearLog2);
        btn_clearLog2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                String log_adv = "";
                editor = sharedPreferences.edit();
                editor.putString("log_adv", log_adv);
                editor.commit();
                generateNoteOnSD("TestMyApp2.txt");
                Toast.makeText(SettingActivity.this, "لاگ ها پاک شدند", Toast.LENGTH_SHORT).show();

            }
        });

        btn_viplog = (Button) findViewById(R.id.button_clearVipLog);
        btn_viplog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties three VIP log keys in one commit, then truncates TestMyApp2.txt, the
                // same file the second clear button empties.
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                String log_vip = "";
                editor = sharedPreferences.edit();
                editor.putString("log_Vip_new", log_vip);
                editor.putString("log_Vip_new1", log_vip);
                editor.putString("log_Vip_error", log_vip);
                editor.commit();
                generateNoteOnSD("TestMyApp2.txt");
                Toast.makeText(SettingActivity.this, "لاگ ها پاک شدند", Toast.LENGTH_SHORT).show();

            }
        });


        // The state is read after the click has applied, so a checked button stores
        // setting_style=true. Both buttons are then set explicitly so they always show opposite
        // states.
        radioStyleOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                if (radioStyleOne.isChecked()) {
                    radioStyleOne.setChecked(true);
                    radioStyletwo.setChecked(false);
                    editor = sharedPreferences.edit();
                    editor.putBoolean("setting_style", true);
                    editor.commit();
                } else {
                    radioStyleOne.setChecked(false);
                    radioStyletwo.setChecked(true);
                    editor = sharedPreferences.edit();
                    editor.putBoolean("setting_style", false);
                    editor.commit();
                }

            }
        });

        // Mirror of the first radio handler: a checked second button stores false, and false
        // selects style two when onCreate restores the screen.
        radioStyletwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is not re-fetched here. It was already assigned near the end of
                // onCreate, before any click can reach this handler.
                if (radioStyletwo.isChecked()) {
                    radioStyleOne.setChecked(false);
                    radioStyletwo.setChecked(true);
                    editor = sharedPreferences.edit();
                    editor.putBoolean("setting_style", false);
                    editor.commit();
                } else {
                    radioStyleOne.setChecked(true);
                    radioStyletwo.setChecked(false);
                    editor = sharedPreferences.edit();
                    editor.putBoolean("setting_style", true);
                    editor.commit();
                }

            }
        });

        iv_back = (ImageView) findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is closed first; the slide animation replaces the default transition
                // for that exit.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        ll_tab = (LinearLayout) findViewById(R.id.linearLayout_tab_one);
        ll_lockscreen = (LinearLayout) findViewById(R.id.linearlayout_lockscreen);
        // The row does not change the checkbox by itself, so this handler inverts the stored flag
        // and then sets both the checkbox and the tab section. For example, on first launch the
        // key is absent, so it reads as true; the click stores false, unchecks the box and hides
        // the tab.
        ll_lockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                // The default of true means the lock screen counts as enabled until it is first
                // switched off.
                boolean SP_setting_checcked = sharedPreferences.getBoolean("setting_checcked", true);

                if (SP_setting_checcked) {
                    SP_setting_checcked = false;
                } else {
                    SP_setting_checcked = true;
                }
                editor = sharedPreferences.edit();
                editor.putBoolean("setting_checcked", SP_setting_checcked);
                editor.commit();
                if (SP_setting_checcked) {
                    checkBox.setChecked(true);
                    ll_tab.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setChecked(false);
                    ll_tab.setVisibility(View.GONE);
                }

            }
        });

        checkBox = (CheckBox) findViewById(R.id.checkbox_lockscreen);
        // A CheckBox has already flipped its own checked state before onClick runs, so this
        // handler only updates the preference and the tab visibility. The new value comes from
        // inverting the stored flag, not from isChecked().
        checkBox.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        boolean SP_setting_checcked = sharedPreferences.getBoolean("setting_checcked", true);

                        if (SP_setting_checcked) {
                            SP_setting_checcked = false;
                            ll_tab.setVisibility(View.GONE);
                        } else {
                            SP_setting_checcked = true;
                            ll_tab.setVisibility(View.VISIBLE);

                        }
                        editor = sharedPreferences.edit();
                        editor.putBoolean("setting_checcked", SP_setting_checcked);
                        editor.commit();


                    }
                }
        );

        // Restores the view state after all listeners are attached. Both flags default to true, so
        // a fresh install shows the box checked, the tab visible and style one selected.
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean SP_setting_checcked = sharedPreferences.getBoolean("setting_checcked", true);
        boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);
        if (SP_setting_checcked) {
            checkBox.setChecked(true);
            ll_tab.setVisibility(View.VISIBLE);
        } else {
            checkBox.setChecked(false);
            ll_tab.setVisibility(View.GONE);
        }

        // The saved style picks which radio button is checked; the two buttons are always set to
        // opposite states.
        if (SP_setting_style) {
            radioStyleOne.setChecked(true);
            radioStyletwo.setChecked(false);
        } else {
            radioStyleOne.setChecked(false);
            radioStyletwo.setChecked(true);
        }

        // Must run after sharedPreferences is assigned above, because Initialize's final restore
        // block reads the field directly.
        Initialize();

    }

    /**
     * Creates the Notes folder under the external storage root if it is missing. It then opens the
     * file with FileWriter in overwrite mode and writes an empty string, which leaves a
     * zero-length file. Any IOException, including one from a folder that could not be created, is
     * only printed, and the caller still shows its toast.
     */
    public void generateNoteOnSD(String sFileName) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "Notes");
            if (!root.exists()) {
                // The return value of mkdirs is ignored; if it fails, the FileWriter below throws
                // and the catch block handles it.
                root.mkdirs();
            }
            File noteFile = new File(root, sFileName);
            FileWriter writer = new FileWriter(noteFile);
            writer.append("");
            writer.flush();
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires a row handler and a checkbox handler for each of five options (10, 5, 3, 2, 0). Both
     * handlers of an option write the same keys. It then restores the five checkboxes from the
     * stored flags.
     */
    private void Initialize() {
        ll_checkbox_ten = (LinearLayout) findViewById(R.id.linearlayout_lockscreenTime10);
        ll_checkbox_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                // Toggles this option's flag (default false) and, in the same commit, forces the
                // other four flags to false. It writes 10 as the int whether the option was turned
                // on or off; for example, if 10 was on, a click stores lockscreenTime10=false with
                // PersentageForLockScreen still 10.
                boolean SP_setting_checckedTime10 = sharedPreferences.getBoolean("lockscreenTime10", false);
                if (SP_setting_checckedTime10) {
                    SP_setting_checckedTime10 = false;
                } else {
                    SP_setting_checckedTime10 = true;
                }

                editor = sharedPreferences.edit();
                editor.putBoolean("lockscreenTime10", SP_setting_checckedTime10);
                editor.putBoolean("lockscreenTime2", false);
                editor.putBoolean("lockscreenTime3", false);
                editor.putBoolean("lockscreenTime5", false);
                editor.putBoolean("lockscreenTime0", false);
                editor.putInt("PersentageForLockScreen", 10);
                editor.commit();


                // A row click does not touch the checkbox, so this option's box is set from the
                // new flag, and the other four boxes are cleared to match what was committed.
                if (SP_setting_checckedTime10) {
                    checkBox_ten.setChecked(true);
                } else {
                    checkBox_ten.setChecked(false);
                }
                checkBox_five.setChecked(false);
                checkBox_three.setChecked(false);
                checkBox_two.setChecked(false);
                checkBox_zero.setChecked(false);

            }
        });
        checkBox_ten = (CheckBox) findViewById(R.id.checkbox_lockscreenTime10);
        // Same writes as the row handler above. The checkbox has already toggled itself, so only
        // the other four boxes are cleared here.
        checkBox_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                boolean SP_setting_checckedTime10 = sharedPreferences.getBoolean("lockscreenTime10", false);
                if (SP_setting_checckedTime10) {
                    SP_setting_checckedTime10 = false;
                } else {
                    SP_setting_checckedTime10 = true;
                }

                editor = sharedPreferences.edit();
                editor.putBoolean("lockscreenTime10", SP_setting_checckedTime10);
                editor.putBoolean("lockscreenTime2", false);
                editor.putBoolean("lockscreenTime3", false);
                editor.putBoolean("lockscreenTime5", false);
                editor.putBoolean("lockscreenTime0", false);
                editor.putInt("PersentageForLockScreen", 10);
                editor.commit();
                checkBox_five.setChecked(false);
                checkBox_three.setChecked(false);
                checkBox_two.setChecked(false);
                checkBox_zero.setChecked(false);
            }
        });

        ll_checkbox_five = (LinearLayout) findViewById(R.id.linearlayout_lockscreenTime5);
        // Same pattern for the 5 option: it toggles "lockscreenTime5", clears the other four flags
        // and stores 5 as the int.
        ll_checkbox_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

                boolean SP_setting_checckedTime5 = sharedPreferences.getBoolean("lockscreenTime5", false);

                if (SP_setting_checckedTime5) {
                    SP_setting_checckedTime5 = false;
                } else {
                    SP_setting_checckedTime5 = true;
                }
                editor = sharedPreferences.edit();
                editor.putBoolean("lockscreenTime5", SP_setting_checckedTime5);
                editor.putBoolean("lockscreenTime2", false);
                editor.putBoolean("lockscreenTime3", false);
                editor.putBoolean("lockscreenTime0", false);
                editor.putBoolean("lockscreenTime10", false);
                editor.putInt("PersentageForLockScreen", 5);
                editor.commit();

                if (SP_setting_checckedTime5) {
                    checkBox_five.setChecked(true);
                } else {
                    checkBox_five.setChecked(false);
                }
                checkBox_ten.setChecked(false);
                checkBox_three.setChecked(false);
                checkBox_two.setChecked(false);
                checkBox_zero.setChecked(false);
            }
        });
        checkBox_five = (CheckBox) findViewById(R.id.checkbox_lockscreenTime5);
        // The checkbox twin of the 5 row; its own checked state changes natively, so only the
        // other boxes are cleared.
        checkBox_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

                boolean SP_setting_checckedTime5 = sharedPreferences.getBoolean("lockscreenTime5", false);

                if (SP_setting_checckedTime5) {
                    SP_setting_checckedTime5 = false;
                } else {
                    SP_setting_checckedTime5 = true;
                }
                editor = sharedPreferences.edit();
                editor.putBoolean("lockscreenTime5", SP_setting_checckedTime5);
                editor.putBoolean("lockscreenTime2", false);
                editor.putBoolean("lockscreenTime3", false);
                editor.putBoolean("lockscreenTime0", false);
                editor.putBoolean("lockscreenTime10", false);
                editor.putInt("PersentageForLockScreen", 5);
                editor.commit();


                checkBox_ten.setChecked(false);
                checkBox_three.setChecked(false);
                checkBox_two.setChecked(false);
                checkBox_zero.setChecked(false);
            }
        });

        ll_checkbox_three = (LinearLayout) findViewById(R.id.linearlayout_lockscreenTime3);
        ll_checkbox_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

                // Unlike the other options, this flag defaults to true, so with no stored key
                // option 3 counts as selected. On a fresh install, the first click reads true,
                // stores false and writes 3 as the int.
                boolean SP_setting_checckedTime3 = sharedPreferences.getBoolean("lockscreenTime3", true);
                if (SP_setting_checckedTime3) {
                    SP_setting_checckedTime3 = false;
                } else {
                    SP_setting_checckedTime3 = true;
                }
                editor = sharedPreferences.edit();
                editor.putBoolean("lockscreenTime3", SP_setting_checckedTime3);
                editor.putBoolean("lockscreenTime2", false);
                editor.putBoolean("lockscreenTime0", false);
                editor.putBoolean("lockscreenTime5", false);
                editor.putBoolean("lockscreenTime10", false);
                editor.putInt("PersentageForLockScreen", 3);
                editor.commit();

                if (SP_setting_checckedTime3) {
                    checkBox_three.setChecked(true);

                } else {
                    checkBox_three.setChecked(false);
                }
                checkBox_ten.setChecked(false);
                checkBox_five.setChecked(false);
                checkBox_two.setChecked(false);
                checkBox_zero.setChecked(false);


            }
        });

        checkBox_three = (CheckBox) findViewById(R.id.checkbox_lockscreenTime3);
        // The checkbox twin of the 3 row. It uses the same true default, so on a fresh install the
        // first click stores false, matching a box that starts checked by the restore block and is
        // then unchecked by the click.
        checkBox_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

                boolean SP_setting_checckedTime3 = sharedPreferences.getBoolean("lockscreenTime3", true);
                if (SP_setting_checckedTime3) {
                    SP_setting_checckedTime3 = false;
                } else {
                    SP_setting_checckedTime3 = true;
                }
                editor = sharedPreferences.edit();
                editor.putBoolean("lockscreenTime3", SP_setting_checckedTime3);
                editor.putBoolean("lockscreenTime2", false);
                editor.putBoolean("lockscreenTime0", false);
                editor.putBoolean("lockscreenTime5", false);
                editor.putBoolean("lockscreenTime10", false);
                editor.putInt("PersentageForLockScreen", 3);
                editor.commit();


                checkBox_ten.setChecked(false);
                checkBox_five.setChecked(false);
                checkBox_two.setChecked(false);
                checkBox_zero.setChecked(false);


            }
        });

        ll_checkbox_two = (LinearLayout) findViewById(R.id.linearlayout_lockscreenTime2);
        // Same pattern for the 2 option: it toggles "lockscreenTime2", clears the others and
        // stores 2.
        ll_checkbox_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                boolean SP_setting_checckedTime2 = sharedPreferences.getBoolean("lockscreenTime2", false);

                if (SP_setting_checckedTime2) {
                    SP_setting_checckedTime2 = false;
                } else {
                    SP_setting_checckedTime2 = true;

                }
                editor = sharedPreferences.edit();
                editor.putBoolean("lockscreenTime2", SP_setting_checckedTime2);
                editor.putBoolean("lockscreenTime0", false);
                editor.putBoolean("lockscreenTime3", false);
                editor.putBoolean("lockscreenTime5", false);
                editor.putBoolean("lockscreenTime10", false);
                editor.putInt("PersentageForLockScreen", 2);
                editor.commit();

                if (SP_setting_checckedTime2) {
                    checkBox_two.setChecked(true);
                } else {
                    checkBox_two.setChecked(false);
                }
                checkBox_ten.setChecked(false);
                checkBox_five.setChecked(false);
                checkBox_three.setChecked(false);
                checkBox_zero.setChecked(false);
            }
        });
        checkBox_two = (CheckBox) findViewById(R.id.checkbox_lockscreenTime2);
        // The checkbox twin of the 2 row; it clears only the other four boxes.
        checkBox_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                boolean SP_setting_checckedTime2 = sharedPreferences.getBoolean("lockscreenTime2", false);

                if (SP_setting_checckedTime2) {
                    SP_setting_checckedTime2 = false;
                } else {
                    SP_setting_checckedTime2 = true;

                }
                editor = sharedPreferences.edit();
                editor.putBoolean("lockscreenTime2", SP_setting_checckedTime2);
                editor.putBoolean("lockscreenTime0", false);
                editor.putBoolean("lockscreenTime3", false);
                editor.putBoolean("lockscreenTime5", false);
                editor.putBoolean("lockscreenTime10", false);
                editor.putInt("PersentageForLockScreen", 2);
                editor.commit();
                checkBox_ten.setChecked(false);
                checkBox_five.setChecked(false);
                checkBox_three.setChecked(false);
                checkBox_zero.setChecked(false);

            }
        });

        ll_checkbox_zero = (LinearLayout) findViewById(R.id.linearlayout_lockscreenTime0);
        // Same pattern for the 0 option, which stores 0 as the int; turning this option off also
        // leaves the int at 0.
        ll_checkbox_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

                boolean SP_setting_checckedTime0 = sharedPreferences.getBoolean("lockscreenTime0", false);

                if (SP_setting_checckedTime0) {
                    SP_setting_checckedTime0 = false;
                } else {
                    SP_setting_checckedTime0 = true;
                }
                editor = sharedPreferences.edit();
                editor.putBoolean("lockscreenTime0", SP_setting_checckedTime0);
                editor.putBoolean("lockscreenTime2", false);
                editor.putBoolean("lockscreenTime3", false);
                editor.putBoolean("lockscreenTime5", false);
                editor.putBoolean("lockscreenTime10", false);
                editor.putInt("PersentageForLockScreen", 0);
                editor.commit();


                if (SP_setting_checckedTime0) {
                    checkBox_zero.setChecked(true);
                } else {
                    checkBox_zero.setChecked(false);
                }
                checkBox_ten.setChecked(false);
                checkBox_five.setChecked(false);
                checkBox_three.setChecked(false);
                checkBox_two.setChecked(false);
            }
        });
        checkBox_zero = (CheckBox) findViewById(R.id.checkbox_lockscreenTime0);
        // The checkbox twin of the 0 row; its own box was already toggled by the click.
        checkBox_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                boolean SP_setting_checckedTime0 = sharedPreferences.getBoolean("lockscreenTime0", false);

                if (SP_setting_checckedTime0) {
                    SP_setting_checckedTime0 = false;
                } else {
                    SP_setting_checckedTime0 = true;

                }
                editor = sharedPreferences.edit();
                editor.putBoolean("lockscreenTime0", SP_setting_checckedTime0);
                editor.putBoolean("lockscreenTime2", false);
                editor.putBoolean("lockscreenTime3", false);
                editor.putBoolean("lockscreenTime5", false);
                editor.putBoolean("lockscreenTime10", false);
                editor.putInt("PersentageForLockScreen", 0);
                editor.commit();

                checkBox_ten.setChecked(false);
                checkBox_five.setChecked(false);
                checkBox_three.setChecked(false);
                checkBox_two.setChecked(false);
            }
        });


        // Restores the five boxes from the stored flags, using the same defaults as the handlers.
        // With no stored keys, only the 3 box comes up checked. After any click, at most one flag
        // is true, because each handler clears the other four.
        boolean SP_setting_checckedTime10 = sharedPreferences.getBoolean("lockscreenTime10", false);
        boolean SP_setting_checckedTime5 = sharedPreferences.getBoolean("lockscreenTime5", false);
        boolean SP_setting_checckedTime3 = sharedPreferences.getBoolean("lockscreenTime3", true);
        boolean SP_setting_checckedTime2 = sharedPreferences.getBoolean("lockscreenTime2", false);
        boolean SP_setting_checckedTime0 = sharedPreferences.getBoolean("lockscreenTime0", false);
        if (SP_setting_checckedTime10) {
            checkBox_ten.setChecked(true);
        } else {
            checkBox_ten.setChecked(false);
        }

        if (SP_setting_checckedTime5) {
            checkBox_five.setChecked(true);
        } else {
            checkBox_five.setChecked(false);
        }

        // Option 3 is the only option whose box is checked when its key is absent, because of the
        // true default read above.
        if (SP_setting_checckedTime3) {
            checkBox_three.setChecked(true);
        } else {
            checkBox_three.setChecked(false);
        }

        if (SP_setting_checckedTime2) {
            checkBox_two.setChecked(true);
        } else {
            checkBox_two.setChecked(false);
        }

        if (SP_setting_checckedTime0) {
            checkBox_zero.setChecked(true);
        } else {
            checkBox_zero.setChecked(false);
        }

    }
}
