/*
 * Shows a non-cancelable alert chosen by the int extra "DIALOG_FLAG_KEY", which is -1 when absent.
 * Only -100 gets the login-required text; any other flag gets an empty message. For every flag,
 * the single button dismisses the dialog and closes the activity.
 */
package com.belvonix.lorlavex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.belvonix.lorlavex.base.CommonBaseActivity;

public class UpdateActivity extends CommonBaseActivity {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();

    int dialogFlag = intent.getIntExtra("DIALOG_FLAG_KEY", -1);
    String msg = "";
    if (dialogFlag == -100) {
      msg = "请先登录NOLO HOME账号！\r\nLogin required.";
    }
    showDialog(dialogFlag, msg);
  }


  private void showDialog(final int dialogFlag, String msg) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("提示");
    // Back cannot dismiss the dialog, so the button is the only way out.
    builder.setCancelable(false);
    builder.setMessage(msg);

    builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        switch (dialogFlag) {
          case -100:
            dialog.dismiss();
            finish();
            break;
          default:
            dialog.dismiss();
            finish();
            break;
        }

      }
    });
    builder.create().show();
  }
}
