/*
 * Shows a list of question titles whose answer views fade in or out when tapped, plus one entry
 * that opens a feedback dialog through PreRate. onViewClicked picks the answer view bound to the
 * tapped title and calls animationShow or animationHide depending on its current visibility, so
 * each tap toggles it. Start opens the screen with a slide from the right; finish, back and the
 * home arrow leave it with the mirrored slide.
 */
package taltelin.mnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import taltelin.mnote.Helpers.PreRate;

public class Questions extends AppCompatActivity {

    /**
     * Answer views toggled by the matching title ids; they stay null until ButterKnife.bind runs
     * in onCreate.
     */
    @BindView(R.id.q1S)
    TextView q1S;
    @BindView(R.id.q2S)
    TextView q2S;
    @BindView(R.id.q3S)
    TextView q3S;
    @BindView(R.id.q4S)
    TextView q4S;
    @BindView(R.id.q5S)
    TextView q5S;
    @BindView(R.id.q9S)
    TextView q9S;
    @BindView(R.id.q10S)
    TextView q10S;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.q1T, R.id.q2T, R.id.q3T, R.id.q4T, R.id.q5T, R.id.q9T, R.id.q10T, R.id.qMine})
    public void onViewClicked(View view) {
        // Visibility is the only toggle state: a VISIBLE answer, even one still fading in, is
        // hidden, and anything else is shown.
        switch (view.getId()) {
            case R.id.q1T:
                if(q1S.getVisibility() == View.VISIBLE)animationHide(q1S);
                else animationShow(q1S);
                break;
            case R.id.q2T:
                if(q2S.getVisibility() == View.VISIBLE) animationHide(q2S);
                else animationShow(q2S);
                break;
            case R.id.q3T:
                if(q3S.getVisibility() == View.VISIBLE) animationHide(q3S);
                else animationShow(q3S);
                break;
            case R.id.q4T:
                if(q4S.getVisibility() == View.VISIBLE) animationHide(q4S);
                else animationShow(q4S);
                break;
            case R.id.q5T:
                if(q5S.getVisibility() == View.VISIBLE) animationHide(q5S);
                else animationShow(q5S);
                break;
            case R.id.q9T:
                if(q9S.getVisibility() == View.VISIBLE) animationHide(q9S);
                else animationShow(q9S);
                break;
            case R.id.q10T:
                if(q10S.getVisibility() == View.VISIBLE) animationHide(q10S);
                else animationShow(q10S);
                break;
            case R.id.qMine:
                // Builds a PreRate with false as the last argument, swaps in the quest title and
                // message strings, then opens its feedback dialog.
                PreRate.init(this, "feedback@notes.example", getString(R.string.prerate_emaail), false)
                        .setDialogText(getString(R.string.questTitle), getString(R.string.questMess))
                        .showFeedbackDialog();
                break;
        }
    }
    /**
     * Makes the view visible at once and raises its alpha with the animation's progress over 300
     * ms, so progress 0.25 gives alpha 0.25, and the last frame pins it at 1.
     */
    void animationShow(final View v){
        v.setVisibility(View.VISIBLE);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setAlpha(1);
                } else {
                    v.setAlpha(interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        anim.setDuration(300);
        v.startAnimation(anim);
    }

    /**
     * Alpha falls as 1 minus progress, so 0.25 gives 0.75. Only the final frame sets alpha 0 and
     * GONE, so the view stays VISIBLE during the fade and a tap in that time counts as another
     * hide.
     */
    void animationHide(final View v){
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setAlpha(0);
                    v.setVisibility(View.GONE);
                } else {
                    v.setAlpha(1 - interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        anim.setDuration(300);
        v.startAnimation(anim);
    }

    public static void Start(Activity activity) {
        activity.startActivity(new Intent(activity, Questions.class));
        // The transition must follow startActivity to apply to this launch.
        activity.overridePendingTransition(R.anim.from_right, R.anim.left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left, R.anim.right_out);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.from_left, R.anim.right_out);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is empty and only the home arrow is
        // handled.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen
            // through finish, which applies the exit slide.
            case android.R.id.home: result = true; finish(); break;
            default: result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
