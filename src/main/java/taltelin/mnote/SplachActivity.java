/*
 * Splash screen that waits 400 ms on a background thread, then opens PasswordActivity with
 * argument 2 when Password.HasProtection is true, or MainActivity otherwise.
 */
package taltelin.mnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import taltelin.mnote.Classes.Password;

public class SplachActivity extends AppCompatActivity {

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 400;
    /**
     * Kept for the thread body, where this refers to the Thread.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splach);
        activity = this;
        Thread timerThread = new Thread(){
            public void run(){
                try{
                    sleep(SPLASH_TIME_OUT);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{
                    if(Password.HasProtection(activity))PasswordActivity.Start(activity, 2);
                    else startActivity(new Intent(SplachActivity.this, MainActivity.class));
                }}};
        timerThread.start();
    }
}
