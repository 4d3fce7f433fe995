/*
 * Runs the dial screen. Twelve keys and a delete key edit the number field at its cursor, the call
 * key saves the number and dials it behind a fixed prefix, and bottom tabs switch to other
 * screens. onCreate wires every listener, keeps the soft keyboard away from the number field and
 * starts DialContactService. Typing in the field drives SearchTextWatcher, which builds or filters
 * the ContactAdapter list from the contacts cached in DualNumState, and tapping a row copies its
 * number back into the field. The package-visible fields are read and written by those helper
 * classes.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.DualNumState;
import com.ixmelio.iwant.dualnum.MainActivity;
import com.ixmelio.iwant.dualnum.db.TrumpetCallStore;
import com.ixmelio.iwant.dualnum.contact.ContactActivity;
import com.ixmelio.iwant.dualnum.record.RecordActivity;
import com.ixmelio.iwant.dualnum.sms.DualSmsActivity;
import com.ixmelio.iwant.stats.CommonUtils;

import java.lang.reflect.Method;

public class DualDialMain extends Activity implements View.OnClickListener {
    private Button callButton;

    /**
     * All dial-pad edits, the contact search and the call read this field, and the listener
     * classes change it.
     */
    EditText phoneEdit;

    private Button deleteButton;

    private Button mainTab;

    private Button dialTab;

    private Button smsTab;

    private Button recordTab;

    private Button contactTab;

    /**
     * Ids of the twelve dial-pad keys. onCreate registers each one, and the key cases in onClick
     * must cover the same ids. Each key's view tag supplies the character it inserts.
     */
    private static final int[] DIAL_KEY_IDS = {
            R.id.dialNum1, R.id.dialNum2, R.id.dialNum3, R.id.dialNum4,
            R.id.dialNum5, R.id.dialNum6, R.id.dialNum7, R.id.dialNum8,
            R.id.dialNum9, R.id.dialx, R.id.dialNum0, R.id.dialj
    };

    ListView contactList;

    /**
     * Stays null until the first text change that finds cached contacts, when SearchTextWatcher
     * creates and installs it.
     */
    ContactAdapter contactAdapter;

    /**
     * The DualNumState singleton. It supplies the contact list for the search and the value saved
     * with each dialled number.
     */
    DualNumState contactCache;

    InputMethodManager inputMethodManager;

    // 在光标处插入内容
    private void insertAtCursor(String value) {
        // The insertion point is the selection start, and the text after it is kept. The cursor
        // moves one past the start, so it lands right after a one-character value. Example: "123"
        // with the cursor at 1 and value "5" gives "1523" with the cursor at 2.
        int index = phoneEdit.getSelectionStart();
        String str = phoneEdit.getText().toString();

        StringBuilder sb = new StringBuilder().append(str.substring(0, index));
        sb.append(value);
        sb.append(str.substring(phoneEdit.getSelectionStart(),
                str.length()));
        phoneEdit.setText(sb.toString());
        phoneEdit.setSelection(index + 1, index + 1);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clicks from the tabs, keys, delete and call buttons all arrive here. Going to the main,
        // record or contact screen also finishes this activity, while the SMS tab leaves it on the
        // back stack. The dial tab has no case and does nothing.
        switch (v.getId()) {
            case R.id.dual_bottom_main:
                intent = new Intent(this, com.ixmelio.iwant.dualnum.MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            case R.id.dual_bottom_sms:
                intent = new Intent(this, DualSmsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.dual_bottom_record:
                intent = new Intent(this, RecordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();

                break;
            case R.id.dual_bottom_contact:
                intent = new Intent(this, ContactActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            // Removes the one character before the cursor and moves the cursor back one, and at
            // position 0 nothing changes. Example: "1234" with the cursor at 2 becomes "134" with
            // the cursor at 1.
            case R.id.delete:
                int index = phoneEdit.getSelectionStart();
                if (index > 0) {
                    String str = phoneEdit.getText().toString();
                    StringBuilder sb = new StringBuilder().append(str.substring(0, index - 1));
                    sb.append(str.substring(phoneEdit.getSelectionStart(), str.length()));
                    phoneEdit.setText(sb.toString());
                    phoneEdit.setSelection(index - 1, index - 1);
                }
                break;
            case R.id.dialNum1:
            case R.id.dialNum2:
            case R.id.dialNum3:
            case R.id.dialNum4:
            case R.id.dialNum5:
            case R.id.dialNum6:
            case R.id.dialNum7:
            case R.id.dialNum8:
            case R.id.dialNum9:
            case R.id.dialx:
            case R.id.dialNum0:
            case R.id.dialj:
                // The key's tag must be non-null, or toString throws.
                insertAtCursor(v.getTag().toString());
                break;
            case R.id.callp:
                // An empty field only shows a toast.
                if (phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(DualDialMain.this, R.string.dual_dail_dia, Toast.LENGTH_SHORT).show();
                } else {
                    String theNum  = phoneEdit.getText().toString();
                    // The number is saved together with contactCache.getOnValue() before the call
                    // is started.
                    new TrumpetCallStore(this).saveNumber(theNum, contactCache.getOnValue());

                    // The dialled URI is a fixed prefix followed by the URI-encoded number, and a
                    // longer prefix is used while CommonUtils reports roaming. Example: "123" when
                    // not roaming becomes tel:12553123.
                    if (CommonUtils.isRoaming(this)) {
                        startActivity(new Intent("android.intent.action.CALL", Uri
                                .parse("tel:02812553" + Uri.encode(theNum))));
                    } else {
                        startActivity(new Intent("android.intent.action.CALL", Uri
                                .parse("tel:12553" + Uri.encode(theNum))));
                    }
                    // Puts the cursor back at the end of the field once the call is launched.
                    phoneEdit.setSelection(phoneEdit.getText().length());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dual_dial);


        // Every findViewById below assumes its id exists in the dual_dial layout set just above.
        contactCache = DualNumState.getInstance();
        callButton = (Button) findViewById(R.id.callp);
        contactList = (ListView) this.findViewById(R.id.contactList);
        phoneEdit = (EditText) this.findViewById(R.id.phone);

        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // On SDK 10 and lower, TYPE_NULL keeps the soft keyboard from opening for this field. On
        // newer versions the window hides the keyboard, and setShowSoftInputOnFocus(false) is
        // looked up by name. If that lookup fails, the exception is printed and only the window
        // mode applies.
        if (Build.VERSION.SDK_INT <= 10) {
            phoneEdit.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(phoneEdit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tapping the field hides any soft keyboard that still opened.
        phoneEdit.setOnClickListener(new HideKeyboardListener(DualDialMain.this));
        deleteButton = (Button) findViewById(R.id.delete);
        mainTab = (Button) this.findViewById(R.id.dual_bottom_main);
        dialTab = (Button) this.findViewById(R.id.dual_bottom_dial);
        smsTab = (Button) this.findViewById(R.id.dual_bottom_sms);
        recordTab = (Button) this.findViewById(R.id.dual_bottom_record);
        contactTab = (Button) this.findViewById(R.id.dual_bottom_contact);

        // Marks the dial tab as the current tab.
        dialTab.setBackgroundResource(R.drawable.dual_tab_dial_focus);
        mainTab.setOnClickListener(this);
        dialTab.setOnClickListener(this);
        smsTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);
        contactTab.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        callButton.setOnClickListener(this);
        // Starts the contact service each time this activity is created.
        startService(new Intent(this, DialContactService.class));
        // Each edit of the number triggers the contact search, including edits from keys, delete,
        // clear and row taps.
        phoneEdit.addTextChangedListener(new SearchTextWatcher(this));

        // the twelve dial-pad keys are listed in DIAL_KEY_IDS
        for (int i = 0; i < 12; i++) {
            // Each key is looked up by its generated id.
            findViewById(DIAL_KEY_IDS[i]).setOnClickListener(this);
        }

        this.deleteButton.setOnLongClickListener(new ClearNumberListener(DualDialMain.this));

        this.contactList.setOnItemClickListener(new ContactItemClickListener(DualDialMain.this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen in place of plain back navigation.
        // false is returned for every key, and the base onKeyDown is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this,
                    com.ixmelio.iwant.dualnum.MainActivity.class));
            this.finish();
        }
        return false;
    }
}
