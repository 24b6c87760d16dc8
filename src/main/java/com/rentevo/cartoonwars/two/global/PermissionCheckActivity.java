/*
 * Shows a notice explaining why READ_PHONE_STATE is needed, in Korean or English depending on the
 * device language, and keeps the user in a loop until that permission is granted. Continue calls
 * checkPermission and Cancel ends the app process. A denied request is asked again while the
 * system still allows it. Otherwise settingPermission opens the app's system settings page, and
 * onActivityResult checks the permission again on return. The permission request and the settings
 * launch use the same request code. The language field set in onCreate is read later by
 * settingPermission, so onCreate must run first.
 */
package com.rentevo.cartoonwars.two.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.Locale;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class PermissionCheckActivity extends Activity {
    /**
     * One request code for both requestPermissions and startActivityForResult, so
     * onRequestPermissionsResult and onActivityResult both switch on this value.
     */
    private final int MY_PERMISSION_READ_PHONE_STATE = 3030;
    /**
     * Stays null until onCreate runs; settingPermission calls contains on it, so it relies on
     * onCreate having set it.
     */
    private String language;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_permission);

        Locale mLocale = getResources().getConfiguration().locale;
        // getLanguage gives the locale's language code, for example "ko" for a Korean locale or
        // "en" for English.
        language = mLocale.getLanguage();

        String permissionTitle;
        String permissionMassage;
        String okBtn;
        String noBtn;

        // Any language code containing "ko" selects the Korean text; every other code falls to
        // English.
        if (language.contains("ko")) {
            permissionTitle = "접근권한의 고지";
            permissionMassage = "게임 내 이벤트 진행 및 보상을 위해 “단말기 정보” 권한은 꼭 허용해 주시기 바랍니다";
            okBtn = "계속";
            noBtn = "취소";
        } else {
            permissionTitle = "Notice of Access Permission";
            permissionMassage = "Please make sure to allow “READ_PHONE_STATE” permission for in-game events and rewards";
            okBtn = "Continue";
            noBtn = "Cancel";
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so back or an outside tap does not close it and the user
        // must press one of the two buttons.
        alert.setTitle(permissionTitle)
                .setMessage(permissionMassage)
                .setCancelable(false)
                .setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkPermission();
                            }
                        })
                .setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ends the whole app process, not only this activity, so the app
                        // does not go on without the permission.
                        moveTaskToBack(true);
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        // show returns at once; from here on the flow runs only through the button callbacks.
        alert.show();
    }

    // 권한이 부여되어 있는지 확인하고, 부여되어 있지 않다면 권한요청.
    public void checkPermission() {
        // If the permission is already granted, the activity closes at once. Otherwise the system
        // prompt appears and its answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, READ_PHONE_STATE) != PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{READ_PHONE_STATE}, MY_PERMISSION_READ_PHONE_STATE);
        } else {
            finish();
        }
    }

    // 필수 권한 설정 안내 창 표시 (설정-앱에서 권한 설정)
    public void settingPermission() {
        String permissionTitle;
        String permissionMassage;
        String okBtn;

        if (language.contains("ko")) {
            permissionTitle = "필수권한획득";
            permissionMassage = "게임 내 이벤트 진행 및 보상을 위해 단말기 정보 권한은 꼭 허용해 주시기 바랍니다.";
            okBtn = "설정";
        } else {
            permissionTitle = "Obtaining Mandatory Permission";
            permissionMassage = "Please make sure to allow READ_PHONE_STATE permission for in-game events and rewards.";
            okBtn = "Settings";
        }

        Log.d("AppActivity", "READ_PHONE_STATE deny don't review");

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The dialog has one button and cannot be cancelled, so the only way out is the settings
        // screen.
        alert.setTitle(permissionTitle)
                .setMessage(permissionMassage)
                .setCancelable(false)
                .setNegativeButton(okBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    // The package URI opens this app's details page in system
                                    // settings, where the user can grant the permission.
                                    Intent intent =
                                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                    .setData(Uri.parse("package:com.rentevo.cartoonwars.two.global"));
                                    startActivityForResult(intent, MY_PERMISSION_READ_PHONE_STATE);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                    startActivityForResult(intent, MY_PERMISSION_READ_PHONE_STATE);
                                }
                            }
                        }
                );
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the shared request code is handled; results for any other code are ignored.
        switch (requestCode) {
            // case 문의 값은 requestPermissions의 세번째 파라미터로 전달된 요청 코드값.
            case MY_PERMISSION_READ_PHONE_STATE: {
                // grantResults can be empty when the request is interrupted, so the length check
                // keeps index 0 from throwing and treats that case as a denial.
                if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                    finish();
                } else {
                    // shouldShowRequestPermissionRationale returns true after a plain denial, so
                    // the system prompt is shown again at once. It returns false once the user has
                    // chosen not to be asked again, and then the settings dialog takes over.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_PHONE_STATE)) {
                        // 권한을 더이상 물어보지 않겠다. 선택 시 위 함수 값이 false 로 반환되는 것을 활용.
                        Log.d("AppActivity", "READ_PHONE_STATE Permission always deny");
                        ActivityCompat.requestPermissions(this, new String[]{READ_PHONE_STATE}, MY_PERMISSION_READ_PHONE_STATE);
                    } else {
                        settingPermission();
                    }
                }
            }
        }
    }

    // 설정 창에서 돌아오면 권한을 다시 확인.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; the permission state is read directly, because the
        // settings screen does not report the grant.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MY_PERMISSION_READ_PHONE_STATE:
                // While the permission is still missing, the settings dialog is shown again, so
                // this activity finishes only once the permission is granted.
                if (ContextCompat.checkSelfPermission(this, READ_PHONE_STATE) != PERMISSION_GRANTED) {
                    settingPermission();
                } else {
                    finish();
                }
                break;
        }
    }

}
