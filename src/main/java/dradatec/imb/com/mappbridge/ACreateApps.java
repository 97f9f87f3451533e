/*
 * Runs a fixed three-step wizard in one container, swapping in one SlideFragment per step and
 * letting the button advance only when the current step validates. The step index and the shared
 * BeanApps are the state the steps share. Both are written to the saved-instance bundle and read
 * back before super.onCreate, which is where the fragment manager restores the step fragments.
 * show() is the only place that sets the step and relabels the button. next() and onBackPressed()
 * both go through it, and passing the last step ends the activity with RESULT_OK.
 */
package dradatec.imb.com.mappbridge;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import agency.tango.materialintroscreen.SlideFragment;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.mappbridge.Helpers.BaseActivityBridge;
import dradatec.imb.com.mappbridge.StepCreateApps.FInsertAppImages;
import dradatec.imb.com.mappbridge.StepCreateApps.FInsertHome;
import dradatec.imb.com.mappbridge.StepCreateApps.FInsertTheme;

/**
 * Host of the app-creation steps, shown one at a time above a Next button. Next moves on only when
 * the step's canMoveFurther() is true; back returns to the previous step. The steps fill getBean().
 */
public class ACreateApps extends BaseActivityBridge {

    /**
     * step runs from 0 to STEPS - 1, and STEPS - 1 is the step whose button reads Finish.
     */
    private static final int STEPS = 3;
    private BeanApps bean = new BeanApps();
    private int step;
    private AppCompatButton btnNext;

    public BeanApps getBean() {
        return bean;
    }

    /**
     * Maps 0 to the theme step, 1 to the images step and any other index to the home step, so this
     * order has to stay in line with STEPS.
     */
    private SlideFragment newStep(int i) {
        return i == 0 ? new FInsertTheme() : i == 1 ? new FInsertAppImages() : new FInsertHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            bean = (BeanApps) savedInstanceState.getSerializable("bean");
            step = savedInstanceState.getInt("step");
        }
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // show() and next() find the current step through this id. Height 0 with weight 1 lets the
        // container take whatever space the button leaves.
        container.setId(R.id.llContent);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        btnNext = new AppCompatButton(this);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        root.addView(btnNext, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // After a restore the fragment manager has already put the saved step back in the
        // container, so only the button label is rebuilt. Calling show() here would replace that
        // fragment with a new instance.
        if (savedInstanceState == null) show(0);
        else btnNext.setText(step == STEPS - 1 ? "Finish" : "Next");
    }

    private void show(int i) {
        step = i;
        getSupportFragmentManager().beginTransaction().replace(R.id.llContent, newStep(i)).commit();
        btnNext.setText(i == STEPS - 1 ? "Finish" : "Next");
    }

    private void next() {
        SlideFragment current = (SlideFragment) getSupportFragmentManager().findFragmentById(R.id.llContent);
        // With no fragment in the container, validation is skipped and the click counts as
        // passing.
        if (current != null && !current.canMoveFurther()) {
            Toast.makeText(this, current.cantMoveFurtherErrorMessage(), Toast.LENGTH_SHORT).show();
        } else if (step == STEPS - 1) {
            // With STEPS 3, a valid click on step 2 ends the wizard here instead of calling
            // show(3), which newStep would map to the home step again.
            setResult(RESULT_OK);
            finish();
        } else {
            show(step + 1);
        }
    }

    @Override
    public void onBackPressed() {
        // show() never adds to a back stack, so going back means replacing the fragment with the
        // previous step. On step 0 the activity closes without RESULT_OK being set.
        if (step > 0) show(step - 1);
        else finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // BeanApps has to be Serializable for this bundle entry, since onCreate casts it straight
        // back.
        outState.putSerializable("bean", bean);
        outState.putInt("step", step);
    }
}
