/*
 * Runs an antivirus scan screen: on view creation it binds the panels, shows the last scan date
 * and the current risk state, then asks the host activity to start a monitor scan. When the
 * activity reports results, the fragment records that a first scan happened, slides the button
 * panel off screen, shows the progress panel and runs a ScanningFileSystemAsyncTask over the
 * reported packages and problems. When that task finishes, the scan date is saved and an exit
 * dialog with a rectangle banner ad opens. The _currentScanTask field is the shared state: onPause
 * and onResume pause or resume it, and a null value means no scan is running. Every method that
 * touches a view depends on _setupFragment having bound it first.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ixvilin.cleanmobile.virusscan.booster.MainActivity;
import com.ixvilin.cleanmobile.virusscan.booster.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MainFragment extends Fragment 
{
    final String _logTag = this.getClass().getSimpleName();
    final Random _random = new Random();
    /**
     * Casts the host to AntivirusActivity, so hosting this fragment in any other activity throws
     * ClassCastException here; while the fragment is detached getActivity returns null and callers
     * get null.
     */
    AntivirusActivity getMainActivity() { return (AntivirusActivity) getActivity(); }
    LinearLayout adContainer_rectanguler;

    Button _runAntivirusNow = null;
    Context context;
    TextView _lastScanText;
    RelativeLayout _buttonContainer;
    RelativeLayout _progressContainer;
    RelativeLayout _superContainer;
    RelativeLayout _noMenacesInformationContainer;
    ImageView _progressPanelIconImageView;
    TextView _progressPanelTextView;
    TextView _bottomScannedAppsText;
    private boolean firstScan = false;
    AdView exitAdView;
    LinearLayout  exitAdLayout;
    LinearLayout layout_no;

    /**
     * Builds the view, binds it, starts the scan at once and sets the looping R.anim.anim
     * animation on the img view before returning the root.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.main_fragment, container, false);
        // Must run before _startRealScan, because the scan result callback animates
        // _buttonContainer and reads _superContainer, which are bound here.
        _setupFragment(fragmentView);
        _startRealScan();


        ImageView imageView=(ImageView)fragmentView.findViewById(R.id.img);

        Animation animation= AnimationUtils.loadAnimation(getContext(),R.anim.anim);
        imageView.startAnimation(animation);


        return fragmentView;
    }


    /**
     * Binds every panel and text view, fills in the last scan line, applies the risk state and
     * leaves the button panel visible and at rest.
     */
    protected void _setupFragment(View fragmentView) {

        _progressPanelIconImageView = (ImageView) fragmentView.findViewById(R.id.animationProgressPanelIconImageView);
        _progressPanelTextView = (TextView) fragmentView.findViewById(R.id.animationProgressPanelTextView);
        _bottomScannedAppsText = (TextView) fragmentView.findViewById(R.id.bottomScannedApp);

        _buttonContainer = (RelativeLayout) fragmentView.findViewById(R.id.buttonLayout);
        _progressContainer = (RelativeLayout) fragmentView.findViewById(R.id.animationProgressPanel);
        _superContainer = (RelativeLayout) fragmentView.findViewById(R.id.superContainer);
        _noMenacesInformationContainer = (RelativeLayout) fragmentView.findViewById(R.id.noMenacesFoundPanel);
        _lastScanText = (TextView) fragmentView.findViewById(R.id.lastScanText);

        // setup last scanned date
        AppData appData = getMainActivity().getAppData();
        DateTime lastScanDate = appData.getLastScanDate();

        // AppData.kNullDate is compared as the value meaning no scan has been recorded, and it
        // selects the never text instead of a formatted date.
        if (!lastScanDate.equals(AppData.kNullDate))
        {
            // Month/day/year with 24-hour time and seconds.
            DateTimeFormatter fmt = DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss");
            // Passes "#" as the placeholder and the formatted date as its value into the
            // last_scanned string.
            String txt =  StaticTools.fillParams(getString(R.string.last_scanned), "#", fmt.print(lastScanDate));
            _lastScanText.setText(txt);
        }
        else
        {
            String txt =  StaticTools.fillParams(getString(R.string.last_scanned), "#", getString(R.string.never));
            _lastScanText.setText(txt);
        }

        // Risk state is applied before the layout reset, so the reset has the final say on the
        // button panel's visibility and offset.
        setUIRiskState();
        _resetFormLayout();
    }


    /**
     * Puts the screen in its idle shape: progress hidden, button panel visible and back at
     * translationX 0 after any slide.
     */
    private void _resetFormLayout() {
        _progressContainer.setVisibility(View.INVISIBLE);
        _buttonContainer.setVisibility(View.VISIBLE);
        _buttonContainer.setTranslationX(0);
    }

    protected void _startRealScan()
    {
        // The activity runs the scan and calls back; onScanResult persists the first-scan flag
        // before any animation starts, so onResume's list refresh applies on later resumes even if
        // the animation or task is cut short. Monitor menace reports are ignored here.
        this.getMainActivity().startMonitorScan(new MonitorShieldService.IClientInterface() {
            @Override
            public void onScanResult(List<PackageInfo> allPackages, Set<IProblem> setOfProblems) {

                AppData appData = getMainActivity().getAppData();
                appData.setFirstScanDone(true);
                appData.serialize(getMainActivity());

                _startScanningAnimation(allPackages, setOfProblems);
            }

            @Override
            public void onMonitorFoundMenace(IProblem problem) {
            }
        });
    }
    // APP ENTER ANIMATION

    final int kProgressBarRefressTime = 50;
    final int kEnterAppTime = 50;
    final int kScanningAppTime = 100;
    final int kIconChangeToGoodOrBadTime = 100;

    private void _startScanningAnimation(final List<PackageInfo> allPackages, final Collection<? extends IProblem> tempBadResults)
    {
        // Slides the button panel left by half the container width plus its own width, e.g.
        // container 1080 px and panel 400 px gives an end value of -940 px. Both widths come from
        // layout, so if neither view has been measured the end value is 0 and the panel does not
        // move.
        final ObjectAnimator scanningAnimation = ObjectAnimator.ofFloat(_buttonContainer, "translationX", 0, -_superContainer.getWidth()/2f - _buttonContainer.getWidth());
        scanningAnimation.setDuration(kScanningAppTime);
        scanningAnimation.setInterpolator(new LinearInterpolator());
        scanningAnimation.addListener(new ObjectAnimator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator arg0) {

                // The progress panel only appears after the slide has finished, so the two panels
                // are never both moving at once.
                _configureScanningUI();

                ArrayList<IProblem> badResults = new ArrayList<IProblem>();
                // Copies from the raw result collection into the fresh list through
                // ProblemsDataSetTools.getAppProblems; the task receives only that list.
                ProblemsDataSetTools.getAppProblems(tempBadResults, badResults);
                // Kept in the field so onPause and onResume can reach the running task.
                _currentScanTask = new ScanningFileSystemAsyncTask(getMainActivity(), allPackages, badResults);
                _currentScanTask.setAsyncTaskCallback(new IOnActionFinished() {
                    @Override
                    public void onFinished() {
                        // Cleared first, so a resume arriving after this point sees no running
                        // scan and refreshes the risk state instead.
                        _currentScanTask = null;
                        AppData appData = getMainActivity().getAppData();
                        // Stores the current time; _setupFragment prints it the next time the view
                        // is built.
                        appData.setLastScanDate(new DateTime());
                        appData.serialize(getContext());

                        onexit();
                    }
                });

                _currentScanTask.execute();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {/**/}

            @Override
            public void onAnimationRepeat(Animator arg0) {/**/}

            @Override
            public void onAnimationStart(Animator arg0) {/**/}
        });

        scanningAnimation.start();
    }

    private void _scanFileSystem()
    {
    }

    /**
     * Ends a scan: with items in the activity's menace cache it opens the results screen and
     * restores the idle panels 400 ms later; with none it plays the no-threats flip sequence.
     */
    void _doAfterScanWork(Collection<? extends IProblem> problems)
    {
        _currentScanTask = null;
        if(getMainActivity().getMenacesCacheSet().getItemCount() > 0)
        {
            showResultFragment(new ArrayList<IProblem>(problems));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    _configureNonScanningUI();
                }
            }, 400);
        }
        else
        {
            _playNoMenacesAnimationFound();
        }
    }

    /**
     * Opens the results screen for the activity's current problem set, and does nothing when that
     * set is null or empty.
     */
    void _doActionResolveProblemsButton()
    {
        Set<IProblem> menaceSet = getMainActivity().getProblemsFromMenaceSet();
        if(menaceSet == null || menaceSet.size() == 0)
            return;

        ArrayList<IProblem> problems = new ArrayList<>(menaceSet);

        showResultFragment(problems);
    }


    /**
     * Shows the dialog and can lock its buttons for 20000 ms. The negative button is locked only
     * when both finalNegative and disableNegative are true, and the timer unlocks it only when
     * finalNegative is true, so a locked negative button is always unlocked later.
     */
    protected void _showTimedDialog(final AlertDialog dialog, final boolean finalNegative, boolean disablePositive , boolean disableNegative )
    {
        dialog.show();
        final Handler handler = new Handler();
        // Buttons are looked up after show because an AlertDialog creates its buttons while being
        // shown; before that getButton returns null.
        final Button posButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        if(disablePositive)
            posButton.setEnabled(false);

        final Button negButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        if(finalNegative && disableNegative)
            negButton.setEnabled(false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(posButton != null)
                    posButton.setEnabled(true);

                if(finalNegative)
                    negButton.setEnabled(true);



            }
        }, 20000);                                          // Number of millis to enable button

    }


    /**
     * Flips the progress panel over to the no-threats panel, then after a pause
     * flips back to the button panel.
     */
    void _playNoMenacesAnimationFound()
    {
        // Each flip is 100 ms: rotate to 90 degrees, swap which panel is visible at that edge-on
        // moment, then rotate the new panel in from -90. With the 2000 ms hold the whole sequence
        // lasts about 2.4 seconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(_progressContainer, "rotationY", 0f, 90f);
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);

                _noMenacesInformationContainer.setVisibility(View.VISIBLE);
                _progressContainer.setVisibility(View.INVISIBLE);
                // The hidden panel's rotation is reset so it is not left edge-on the next time it
                // is shown.
                _progressContainer.setRotationY(0);
                ObjectAnimator animator = ObjectAnimator.ofFloat(_noMenacesInformationContainer, "rotationY", -90f, 0f);
                animator.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // Keeps the no-threats panel on screen for 2000 ms before flipping it
                        // away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                ObjectAnimator animator = ObjectAnimator.ofFloat(_noMenacesInformationContainer, "rotationY", 0f, 90f);
                                animator.addListener(new AnimatorListenerAdapter()
                                {
                                    @Override
                                    public void onAnimationEnd(Animator animation)
                                    {
                                        _noMenacesInformationContainer.setRotationY(0);
                                        _noMenacesInformationContainer.setVisibility(View.INVISIBLE);

                                        _buttonContainer.setVisibility(View.VISIBLE);
                                        _buttonContainer.setTranslationX(0);
                                        // Recomputes the risk state from the activity's problem
                                        // set now that the scan is over.
                                        setUIRiskState();

                                        _topProgressBarGoesToScanningState(200);
                                        // Turns the button panel in from -90 degrees, finishing
                                        // the flip that hid the no-threats panel.
                                        ObjectAnimator animator = ObjectAnimator.ofFloat(_buttonContainer, "rotationY", -90f, 0f);
                                        animator.addListener(new AnimatorListenerAdapter()
                                        {
                                            @Override
                                            public void onAnimationEnd(Animator animation)
                                            {
                                                // Menu group 0 is shown again only after the last
                                                // flip completes. The scan screen's layout has no
                                                // run button, so _runAntivirusNow may be unset.
                                                getMainActivity().getMenu().setGroupVisible(0, true);
                                                if (_runAntivirusNow != null)
                                                    _runAntivirusNow.setEnabled(true);
                                            }
                                        });
                                        animator.setDuration(100);
                                        animator.start();
                                    }
                                });
                                animator.setDuration(100);
                                animator.setInterpolator(new LinearInterpolator());
                                animator.start();
                            }
                        }, 2000);
                    }
                });
                animator.setDuration(100);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        });
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }



    private void _topProgressBarGoesToScanningState(int delay)
    {
    }

    /**
     * Asks the activity to slide in the fragment tagged "ResultFragmentTag" and passes it the
     * activity and the problem list; the cast requires that fragment to be a ResultsFragment.
     */
    void showResultFragment(List<IProblem> problems)
    {
        Fragment fragment = getMainActivity().slideInFragment("ResultFragmentTag");
        ((ResultsFragment) fragment).setData(getMainActivity(), problems);
    }

    // - - - - - - - - - - - -  ASYNC DATA - - - - - - - - - - - - - - - -

    ScanningFileSystemAsyncTask _currentScanTask = null;

    @Override
    public void onPause()
    {
        super.onPause();

        // Read once into a local so the null check and the call use the same reference.
        ScanningFileSystemAsyncTask sfsTask = _currentScanTask;
        if(sfsTask != null)
            sfsTask.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();


        // The menace and white lists are refreshed only once a first scan has been recorded in
        // AppData.
        if (getMainActivity().getAppData().getFirstScanDone())
            getMainActivity().updateMenacesAndWhiteUserList();

        ScanningFileSystemAsyncTask sfsTask = _currentScanTask;
        // A running scan is resumed; otherwise the panels are brought back in line with the
        // current problem set.
        if(sfsTask != null)
            sfsTask.resume();
        else
            setUIRiskState();
    }

    /**
     * Chooses protected, high or medium risk from the activity's problem set; all three state
     * methods call _configureNonScanningUI, and the counts passed to the risk methods are not
     * read.
     */
    void setUIRiskState()
    {
        Set<IProblem> set = getMainActivity().getProblemsFromMenaceSet();
        boolean dangerousApp = _isDangerousAppInSet(set);

        // An empty set gives the protected state; otherwise a single dangerous problem is enough
        // for high risk over medium.
        if(set.isEmpty() || set == null)
            activateProtectedState();
        else if(dangerousApp)
            activateHighRiskState(set.size());
        else
            activateMediumRiskState(set.size());
    }

    private boolean _isDangerousAppInSet(Set<IProblem> set)
    {
        // Stops at the first problem whose isDangerous is true; an empty set returns false.
        for(IProblem p  : set) if (p.isDangerous())
            return true;

        return false;
    }

    void activateProtectedState()
    {
        _configureNonScanningUI();
    }

    void activateMediumRiskState(int sizeOfMenaces)
    {
        _configureNonScanningUI();
    }

    void activateHighRiskState(int sizeOfMenaces)
    {
        _configureNonScanningUI();
    }

    /**
     * Passes "#" as the placeholder and the count as its value into the menaces_unresolved string.
     */
    void _updateFoundThreatsText(TextView textView, int menaceSize)
    {
        textView.setText(StaticTools.fillParams(getString(R.string.menaces_unresolved), "#", Integer.toString(menaceSize)));
    }

    /**
     * Hides menu group 0 for the length of the scan; the menu is null-checked because the activity
     * may not have created it yet.
     */
    void _configureScanningUI()
    {
        Menu menu = getMainActivity().getMenu();
        if(menu != null)
            menu.setGroupVisible(0, false);

        _progressContainer.setVisibility(View.VISIBLE);
        _progressContainer.setTranslationX(0);
        _buttonContainer.setVerticalGravity(View.INVISIBLE);
    }

    void _configureNonScanningUI()
    {
        // Both the activity and its menu are checked, because this also runs from a delayed
        // handler that may fire after the fragment is detached.
        if(getMainActivity() != null && getMainActivity().getMenu() != null)
            getMainActivity().getMenu().setGroupVisible(0, true);

        _progressContainer.setVisibility(View.INVISIBLE);
        _progressContainer.setTranslationX(0);
        _buttonContainer.setVerticalGravity(View.VISIBLE);
        _buttonContainer.setTranslationX(0);
    }
    public void onexit() {

        // Inflates exit_diloge with no parent, since the dialog supplies the window it will be
        // placed in.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.exit_diloge, null);

        AlertDialog.Builder dialoge=new AlertDialog.Builder(getActivity());

        dialoge.setView(view);

        // The dialog is created rather than shown here so its window can be sized below before it
        // appears.
        final AlertDialog gotoDialog=dialoge.create();

        exitAdLayout = (LinearLayout)  view.findViewById(R.id.adexit);



        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        //Rectangule
        exitAdView = new AdView(getActivity(), getResources().getString(R.string.placement_id_rectanguler), AdSize.RECTANGLE_HEIGHT_250);
        // The ad view takes its placement id from a string resource and is added to the adexit
        // container before loadAd, so the banner fills in once loaded.
        exitAdLayout.addView(exitAdView);
        exitAdView.loadAd();



        layout_no = (LinearLayout) view.findViewById(R.id.layout_no);

        layout_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before launching MainActivity, so it does not stay attached
                // to this activity's window.
                gotoDialog.dismiss();

                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });

        // Sizes the dialog window to wrap its content; the window exists once create has run, so
        // this works before show.
        gotoDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        gotoDialog.show();

    }
}
