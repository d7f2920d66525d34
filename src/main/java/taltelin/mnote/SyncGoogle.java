package taltelin.mnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import taltelin.mnote.DB.Restorer;
import taltelin.mnote.Helpers.MyUtils;
import taltelin.mnote.Stubs.GoogleDrive;

/**
 * Backup and restore: the encrypted copy on the memory card, dated copies, and the Google Drive
 * copy.
 */
public class SyncGoogle extends AppCompatActivity {
    @BindView(R.id.sgInfo)
    TextView sgInfo;
    GoogleDrive drive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_google);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        drive = new GoogleDrive(this);
        showLastCopy();
    }

    void showLastCopy() {
        sgInfo.setText(getString(R.string.sglast, Restorer.getSDCopyAddress(this), Restorer.getSDCopyDate(this),
                getString(Restorer.isLastCopySucceed(this) ? R.string.yes : R.string.no)));
    }

    @OnClick({R.id.sgSdSave, R.id.sgSdRestore, R.id.sgPlainSave, R.id.sgPlainRestore, R.id.sgDriveSave, R.id.sgDriveRestore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sgSdSave:
                Restorer.exportCardCopy(this);
                break;
            case R.id.sgSdRestore:
                Restorer.importCardCopy(this);
                break;
            case R.id.sgPlainSave:
                Restorer.exportDatedCopy(this);
                break;
            case R.id.sgPlainRestore:
                Restorer.importDatedCopy(this);
                break;
            case R.id.sgDriveSave:
                try {
                    if (drive.upload(Restorer.getCurrentDB(this)))
                        MyUtils.toast(this, getString(R.string.sgdrivedone));
                } catch (Exception e) {
                    MyUtils.toast(this, e.toString());
                }
                break;
            case R.id.sgDriveRestore:
                try {
                    File file = Restorer.getDriveCopyFile(this);
                    if (drive.download(file) && Restorer.importDB(this, file.toString()))
                        MyUtils.toast(this, getString(R.string.datarestored));
                    else MyUtils.toast(this, getString(R.string.norescopy));
                } catch (Exception e) {
                    MyUtils.toast(this, getString(R.string.norescopy));
                }
                break;
        }
        showLastCopy();
    }

    public static void Start(Activity activity) {
        activity.startActivity(new Intent(activity, SyncGoogle.class));
        activity.overridePendingTransition(R.anim.from_right, R.anim.left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
