/*
 * Gives typed, final references to the views of the activity_main layout so calling code can reach
 * each one without its own lookups or casts. A caller either uses one of the two inflate methods,
 * which build the layout and then call bind, or passes an already inflated root straight to bind.
 * bind looks up each required view by its resource id in a fixed order and stops at the first one
 * it cannot find, throwing with that id's name. Otherwise it hands every view to the private
 * constructor, which only stores them. The root must itself be a FrameLayout, and the two cue
 * views are kept as nested CueViewBinding objects rather than as raw views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.DiscView;
import com.lordavia.audiofitplus.widget.SampleVolView;
import com.lordavia.audiofitplus.widget.VerticalSeekBarWrapper;
import com.lordavia.common.widget.FullWaveFormView;
import com.lordavia.common.widget.RollWaveFormView;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding, so getRoot is the contract other code relies on. Instances can only come
 * from bind because the constructor is private. Every field is final, so a binding stays tied to
 * one inflated view tree; a freshly inflated layout needs a new binding from inflate or bind.
 */
public final class ActivityMainBinding implements ViewBinding {

    /**
     * The outermost view, returned by getRoot. bind fills it by casting the view it was given, not
     * by an id lookup, so it is the same object as rootFrame.
     */
    @NonNull
    private final FrameLayout root;

    /**
     * Filled from R.id.activity_main, the first id bind checks. If the layout lacks it, the error
     * names this id and none of the later views are looked up.
     */
    @NonNull
    public final RelativeLayout activityMain;

    /**
     * Held as a plain View, so the layout may use any view class at R.id.ad_video_point; only View
     * methods are available without a cast.
     */
    @NonNull
    public final View adVideoPoint;

    @NonNull
    public final ImageButton addMusicA;

    @NonNull
    public final ImageButton addMusicB;

    @NonNull
    public final ImageButton blueMidi;

    @NonNull
    public final RelativeLayout blueMidiLl;

    @NonNull
    public final RelativeLayout blueMidiLlTwo;

    /**
     * Filled from R.id.blueMidiProgressIng; the field name leaves off the last part of the id, so
     * search the layout by the id rather than by this name.
     */
    @NonNull
    public final ProgressBar blueMidiProgress;

    @NonNull
    public final ImageButton blueMidiTwo;

    /**
     * Filled from R.id.blueMidiTwoProgressIng; as with blueMidiProgress, the id carries a suffix
     * the field name drops.
     */
    @NonNull
    public final ProgressBar blueMidiTwoProgress;

    @NonNull
    public final ImageButton btnHelp;

    @NonNull
    public final ImageButton btnHelpTwo;

    /**
     * Typed CircleImageView while its partner btnIntegralTwo is an ImageButton. The type here must
     * match the class used in the layout at R.id.btnIntegral, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final CircleImageView btnIntegral;

    @NonNull
    public final ImageButton btnIntegralTwo;

    /**
     * A TextView despite the btn prefix, so only TextView members are reachable on it without a
     * cast.
     */
    @NonNull
    public final TextView btnOk;

    @NonNull
    public final ImageButton btnSample;

    /**
     * An ImageFilterView from the ConstraintLayout utilities, like ivSetting and ivSettingTwo; the
     * other image-like buttons in this binding are ImageButton or ImageView.
     */
    @NonNull
    public final ImageFilterView btnVJ;

    @NonNull
    public final BubbleLinearLayout bubbleLayout;

    @NonNull
    public final LinearLayout countDown;

    @NonNull
    public final Button cueA;

    @NonNull
    public final Button cueB;

    @NonNull
    public final ImageView cueMenuA;

    @NonNull
    public final ImageView cueMenuB;

    /**
     * Holds the nested CueViewBinding built in bind from the view with R.id.cue_view_a, not that
     * view itself. Reach the included view and its children through this binding.
     */
    @NonNull
    public final CueViewBinding cueViewA;

    /**
     * Nested binding for the view with R.id.cue_view_b, built the same way as cueViewA and stored
     * as a separate object.
     */
    @NonNull
    public final CueViewBinding cueViewB;

    @NonNull
    public final DiscView discViewA;

    @NonNull
    public final DiscView discViewB;

    @NonNull
    public final ImageView eqA;

    @NonNull
    public final ImageView eqB;

    @NonNull
    public final RelativeLayout floatAd;

    @NonNull
    public final RelativeLayout floatAdTwo;

    @NonNull
    public final View fullWaveFormCenter;

    @NonNull
    public final ImageView fxA;

    @NonNull
    public final ImageView fxB;

    /**
     * A ConstraintLayout despite the img prefix, so it is a container here, not an ImageView.
     */
    @NonNull
    public final ConstraintLayout imgAdVideo;

    @NonNull
    public final ImageView imgRing;

    @NonNull
    public final ImageButton ivAward;

    @NonNull
    public final ImageButton ivHelp;

    @NonNull
    public final ImageFilterView ivSetting;

    @NonNull
    public final ImageFilterView ivSettingTwo;

    @NonNull
    public final ImageView ivVipHead;

    @NonNull
    public final ImageView ivVipTitle;

    @NonNull
    public final Button leftB;

    @NonNull
    public final LinearLayout leftMusicButton;

    @NonNull
    public final RelativeLayout leftOrRight;

    @NonNull
    public final ProgressBar leftProgressbar;

    /**
     * Filled from R.id.ll_b. The similar id R.id.rl_b goes to rlBottom instead, so the two names
     * are easy to mix up when editing the layout.
     */
    @NonNull
    public final LinearLayout llB;

    @NonNull
    public final LinearLayout llDj;

    @NonNull
    public final LinearLayout llFullWaveView;

    @NonNull
    public final ConstraintLayout llLeft;

    @NonNull
    public final LinearLayout llMiddle;

    @NonNull
    public final ConstraintLayout llRight;

    @NonNull
    public final LinearLayout llSelectText;

    @NonNull
    public final RelativeLayout llTitle;

    @NonNull
    public final ImageView loopA;

    @NonNull
    public final ImageView loopB;

    /**
     * Not looked up by id: bind assigns the root view itself here, so this always holds the same
     * object as root and never fails the null checks.
     */
    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final ImageButton microphone;

    @NonNull
    public final ImageButton microphoneTwo;

    @NonNull
    public final RelativeLayout midRl;

    @NonNull
    public final ImageButton monitorA;

    @NonNull
    public final ImageButton monitorB;

    @NonNull
    public final ImageButton playBtnA;

    @NonNull
    public final ImageButton playBtnB;

    @NonNull
    public final StyledPlayerView playerView;

    /**
     * A LinearLayout, not a ProgressBar, despite its name. The fields typed ProgressBar are
     * blueMidiProgress, blueMidiTwoProgress, leftProgressbar and rightProgressbar.
     */
    @NonNull
    public final LinearLayout progressBar;

    @NonNull
    public final View progressbarCenter;

    @NonNull
    public final ImageButton record;

    @NonNull
    public final LinearLayout recordLl;

    @NonNull
    public final ImageButton recordTwo;

    @NonNull
    public final View replaceView;

    @NonNull
    public final Button rightB;

    @NonNull
    public final LinearLayout rightMusicButton;

    @NonNull
    public final ProgressBar rightProgressbar;

    @NonNull
    public final RelativeLayout rlA;

    @NonNull
    public final RelativeLayout rlB;

    /**
     * Filled from R.id.rl_b and typed LinearLayout, although its name starts with rl like the
     * RelativeLayout fields rlA and rlB.
     */
    @NonNull
    public final LinearLayout rlBottom;

    @NonNull
    public final RelativeLayout rlRollWaveView;

    @NonNull
    public final RelativeLayout rlTop;

    /**
     * Typed RollWaveFormView despite the Full in its name; the fields typed FullWaveFormView are
     * waveViewA and waveViewB.
     */
    @NonNull
    public final RollWaveFormView rollFullWaveViewA;

    @NonNull
    public final RollWaveFormView rollFullWaveViewB;

    @NonNull
    public final RollWaveFormView rollWaveViewA;

    @NonNull
    public final RollWaveFormView rollWaveViewB;

    @NonNull
    public final TextView selectTextA;

    @NonNull
    public final TextView selectTextB;

    @NonNull
    public final LinearLayout settingLl;

    @NonNull
    public final LinearLayout startLl;

    @NonNull
    public final ImageView switchWaveBig;

    @NonNull
    public final ImageView switchWaveBigTwo;

    @NonNull
    public final ImageView switchWaveSmall;

    @NonNull
    public final ImageView switchWaveSmallTwo;

    /**
     * Filled from R.id.syncLL. The generated id keeps the layout's casing, so it differs from this
     * field name in its last letter.
     */
    @NonNull
    public final LinearLayout syncLl;

    @NonNull
    public final Button syncTopA;

    @NonNull
    public final Button syncTopB;

    /**
     * Typed SampleVolView, the same class as volA, volB and volMonitor, even though its name ends
     * in SeekBar.
     */
    @NonNull
    public final SampleVolView tempoASeekBar;

    /**
     * Looked up on its own id. bind does not check how this wrapper and tempoASeekBar sit relative
     * to each other in the tree.
     */
    @NonNull
    public final VerticalSeekBarWrapper tempoASeekBarWrapper;

    @NonNull
    public final SampleVolView tempoBSeekBar;

    @NonNull
    public final VerticalSeekBarWrapper tempoBSeekBarWrapper;

    @NonNull
    public final View testView1;

    @NonNull
    public final View testView2;

    @NonNull
    public final TextView timeA;

    @NonNull
    public final TextView timeB;

    @NonNull
    public final TextView tips;

    @NonNull
    public final LinearLayout topMenu;

    @NonNull
    public final ConstraintLayout topMenuApp;

    /**
     * A FrameLayout found by R.id.touch_root below the root. It is a separate view from root and
     * rootFrame.
     */
    @NonNull
    public final FrameLayout touchRoot;

    @NonNull
    public final TextView tvTitleA;

    @NonNull
    public final TextView tvTitleB;

    @NonNull
    public final FrameLayout vjFl;

    /**
     * Another FrameLayout found below the root by R.id.vj_root. Like touchRoot, it is not the
     * binding's root despite its name.
     */
    @NonNull
    public final FrameLayout vjRoot;

    @NonNull
    public final SampleVolView volA;

    /**
     * Typed SampleVolView, while volABSeekBarTwo is a framework SeekBar. Code that handles both
     * must use each one's own API.
     */
    @NonNull
    public final SampleVolView volABSeekBarThree;

    /**
     * The only field typed as the framework SeekBar. The layout must use SeekBar or a subclass at
     * R.id.volABSeekBar_two.
     */
    @NonNull
    public final SeekBar volABSeekBarTwo;

    @NonNull
    public final SampleVolView volB;

    @NonNull
    public final ImageButton volBtnLeft;

    @NonNull
    public final ImageButton volBtnRight;

    @NonNull
    public final LinearLayout volLlA;

    @NonNull
    public final LinearLayout volLlB;

    @NonNull
    public final SampleVolView volMonitor;

    @NonNull
    public final FullWaveFormView waveViewA;

    @NonNull
    public final FullWaveFormView waveViewB;

    /**
     * Filled from R.id.wire_view, the last id bind checks. If only this view is missing, every
     * earlier lookup has already run before the error.
     */
    @NonNull
    public final View wireView;

    /**
     * Only stores its arguments and checks nothing itself, so the non-null promise on each field
     * rests on bind having checked each value first. Many parameters share a type, such as
     * ImageButton or RelativeLayout. Swapping two of them here or in the call in bind still
     * compiles, but silently binds the wrong views, so keep both lists in the same order.
     */
    private ActivityMainBinding(@NonNull FrameLayout root, @NonNull RelativeLayout activityMain,
            @NonNull View adVideoPoint, @NonNull ImageButton addMusicA,
            @NonNull ImageButton addMusicB, @NonNull ImageButton blueMidi,
            @NonNull RelativeLayout blueMidiLl, @NonNull RelativeLayout blueMidiLlTwo,
            @NonNull ProgressBar blueMidiProgress, @NonNull ImageButton blueMidiTwo,
            @NonNull ProgressBar blueMidiTwoProgress, @NonNull ImageButton btnHelp,
            @NonNull ImageButton btnHelpTwo, @NonNull CircleImageView btnIntegral,
            @NonNull ImageButton btnIntegralTwo, @NonNull TextView btnOk,
            @NonNull ImageButton btnSample, @NonNull ImageFilterView btnVJ,
            @NonNull BubbleLinearLayout bubbleLayout, @NonNull LinearLayout countDown,
            @NonNull Button cueA, @NonNull Button cueB, @NonNull ImageView cueMenuA,
            @NonNull ImageView cueMenuB, @NonNull CueViewBinding cueViewA,
            @NonNull CueViewBinding cueViewB, @NonNull DiscView discViewA,
            @NonNull DiscView discViewB, @NonNull ImageView eqA, @NonNull ImageView eqB,
            @NonNull RelativeLayout floatAd, @NonNull RelativeLayout floatAdTwo,
            @NonNull View fullWaveFormCenter, @NonNull ImageView fxA, @NonNull ImageView fxB,
            @NonNull ConstraintLayout imgAdVideo, @NonNull ImageView imgRing,
            @NonNull ImageButton ivAward, @NonNull ImageButton ivHelp,
            @NonNull ImageFilterView ivSetting, @NonNull ImageFilterView ivSettingTwo,
            @NonNull ImageView ivVipHead, @NonNull ImageView ivVipTitle, @NonNull Button leftB,
            @NonNull LinearLayout leftMusicButton, @NonNull RelativeLayout leftOrRight,
            @NonNull ProgressBar leftProgressbar, @NonNull LinearLayout llB,
            @NonNull LinearLayout llDj, @NonNull LinearLayout llFullWaveView,
            @NonNull ConstraintLayout llLeft, @NonNull LinearLayout llMiddle,
            @NonNull ConstraintLayout llRight, @NonNull LinearLayout llSelectText,
            @NonNull RelativeLayout llTitle, @NonNull ImageView loopA, @NonNull ImageView loopB,
            @NonNull FrameLayout rootFrame, @NonNull ImageButton microphone,
            @NonNull ImageButton microphoneTwo, @NonNull RelativeLayout midRl,
            @NonNull ImageButton monitorA, @NonNull ImageButton monitorB,
            @NonNull ImageButton playBtnA, @NonNull ImageButton playBtnB,
            @NonNull StyledPlayerView playerView, @NonNull LinearLayout progressBar,
            @NonNull View progressbarCenter, @NonNull ImageButton record,
            @NonNull LinearLayout recordLl, @NonNull ImageButton recordTwo,
            @NonNull View replaceView, @NonNull Button rightB,
            @NonNull LinearLayout rightMusicButton, @NonNull ProgressBar rightProgressbar,
            @NonNull RelativeLayout rlA, @NonNull RelativeLayout rlB, @NonNull LinearLayout rlBottom,
            @NonNull RelativeLayout rlRollWaveView, @NonNull RelativeLayout rlTop,
            @NonNull RollWaveFormView rollFullWaveViewA, @NonNull RollWaveFormView rollFullWaveViewB,
            @NonNull RollWaveFormView rollWaveViewA, @NonNull RollWaveFormView rollWaveViewB,
            @NonNull TextView selectTextA, @NonNull TextView selectTextB,
            @NonNull LinearLayout settingLl, @NonNull LinearLayout startLl,
            @NonNull ImageView switchWaveBig, @NonNull ImageView switchWaveBigTwo,
            @NonNull ImageView switchWaveSmall, @NonNull ImageView switchWaveSmallTwo,
            @NonNull LinearLayout syncLl, @NonNull Button syncTopA, @NonNull Button syncTopB,
            @NonNull SampleVolView tempoASeekBar,
            @NonNull VerticalSeekBarWrapper tempoASeekBarWrapper,
            @NonNull SampleVolView tempoBSeekBar,
            @NonNull VerticalSeekBarWrapper tempoBSeekBarWrapper, @NonNull View testView1,
            @NonNull View testView2, @NonNull TextView timeA, @NonNull TextView timeB,
            @NonNull TextView tips, @NonNull LinearLayout topMenu,
            @NonNull ConstraintLayout topMenuApp, @NonNull FrameLayout touchRoot,
            @NonNull TextView tvTitleA, @NonNull TextView tvTitleB, @NonNull FrameLayout vjFl,
            @NonNull FrameLayout vjRoot, @NonNull SampleVolView volA,
            @NonNull SampleVolView volABSeekBarThree, @NonNull SeekBar volABSeekBarTwo,
            @NonNull SampleVolView volB, @NonNull ImageButton volBtnLeft,
            @NonNull ImageButton volBtnRight, @NonNull LinearLayout volLlA,
            @NonNull LinearLayout volLlB, @NonNull SampleVolView volMonitor,
            @NonNull FullWaveFormView waveViewA, @NonNull FullWaveFormView waveViewB,
            @NonNull View wireView) {
        // Each field is final and set exactly once here, so a built binding cannot be pointed at
        // other views later.
        this.root = root;
        this.activityMain = activityMain;
        this.adVideoPoint = adVideoPoint;
        this.addMusicA = addMusicA;
        this.addMusicB = addMusicB;
        this.blueMidi = blueMidi;
        this.blueMidiLl = blueMidiLl;
        this.blueMidiLlTwo = blueMidiLlTwo;
        this.blueMidiProgress = blueMidiProgress;
        this.blueMidiTwo = blueMidiTwo;
        this.blueMidiTwoProgress = blueMidiTwoProgress;
        this.btnHelp = btnHelp;
        this.btnHelpTwo = btnHelpTwo;
        this.btnIntegral = btnIntegral;
        this.btnIntegralTwo = btnIntegralTwo;
        this.btnOk = btnOk;
        this.btnSample = btnSample;
        this.btnVJ = btnVJ;
        this.bubbleLayout = bubbleLayout;
        this.countDown = countDown;
        this.cueA = cueA;
        this.cueB = cueB;
        this.cueMenuA = cueMenuA;
        this.cueMenuB = cueMenuB;
        this.cueViewA = cueViewA;
        this.cueViewB = cueViewB;
        this.discViewA = discViewA;
        this.discViewB = discViewB;
        this.eqA = eqA;
        this.eqB = eqB;
        this.floatAd = floatAd;
        this.floatAdTwo = floatAdTwo;
        this.fullWaveFormCenter = fullWaveFormCenter;
        this.fxA = fxA;
        this.fxB = fxB;
        this.imgAdVideo = imgAdVideo;
        this.imgRing = imgRing;
        this.ivAward = ivAward;
        this.ivHelp = ivHelp;
        this.ivSetting = ivSetting;
        this.ivSettingTwo = ivSettingTwo;
        this.ivVipHead = ivVipHead;
        this.ivVipTitle = ivVipTitle;
        this.leftB = leftB;
        this.leftMusicButton = leftMusicButton;
        this.leftOrRight = leftOrRight;
        this.leftProgressbar = leftProgressbar;
        this.llB = llB;
        this.llDj = llDj;
        this.llFullWaveView = llFullWaveView;
        this.llLeft = llLeft;
        this.llMiddle = llMiddle;
        this.llRight = llRight;
        this.llSelectText = llSelectText;
        this.llTitle = llTitle;
        this.loopA = loopA;
        this.loopB = loopB;
        this.rootFrame = rootFrame;
        this.microphone = microphone;
        this.microphoneTwo = microphoneTwo;
        this.midRl = midRl;
        this.monitorA = monitorA;
        this.monitorB = monitorB;
        this.playBtnA = playBtnA;
        this.playBtnB = playBtnB;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.progressbarCenter = progressbarCenter;
        this.record = record;
        this.recordLl = recordLl;
        this.recordTwo = recordTwo;
        this.replaceView = replaceView;
        this.rightB = rightB;
        this.rightMusicButton = rightMusicButton;
        this.rightProgressbar = rightProgressbar;
        this.rlA = rlA;
        this.rlB = rlB;
        this.rlBottom = rlBottom;
        this.rlRollWaveView = rlRollWaveView;
        this.rlTop = rlTop;
        this.rollFullWaveViewA = rollFullWaveViewA;
        this.rollFullWaveViewB = rollFullWaveViewB;
        this.rollWaveViewA = rollWaveViewA;
        this.rollWaveViewB = rollWaveViewB;
        this.selectTextA = selectTextA;
        this.selectTextB = selectTextB;
        this.settingLl = settingLl;
        this.startLl = startLl;
        this.switchWaveBig = switchWaveBig;
        this.switchWaveBigTwo = switchWaveBigTwo;
        this.switchWaveSmall = switchWaveSmall;
        this.switchWaveSmallTwo = switchWaveSmallTwo;
        this.syncLl = syncLl;
        this.syncTopA = syncTopA;
        this.syncTopB = syncTopB;
        this.tempoASeekBar = tempoASeekBar;
        this.tempoASeekBarWrapper = tempoASeekBarWrapper;
        this.tempoBSeekBar = tempoBSeekBar;
        this.tempoBSeekBarWrapper = tempoBSeekBarWrapper;
        this.testView1 = testView1;
        this.testView2 = testView2;
        this.timeA = timeA;
        this.timeB = timeB;
        this.tips = tips;
        this.topMenu = topMenu;
        this.topMenuApp = topMenuApp;
        this.touchRoot = touchRoot;
        this.tvTitleA = tvTitleA;
        this.tvTitleB = tvTitleB;
        this.vjFl = vjFl;
        this.vjRoot = vjRoot;
        this.volA = volA;
        this.volABSeekBarThree = volABSeekBarThree;
        this.volABSeekBarTwo = volABSeekBarTwo;
        this.volB = volB;
        this.volBtnLeft = volBtnLeft;
        this.volBtnRight = volBtnRight;
        this.volLlA = volLlA;
        this.volLlB = volLlB;
        this.volMonitor = volMonitor;
        this.waveViewA = waveViewA;
        this.waveViewB = waveViewB;
        this.wireView = wireView;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout, so callers get the root's real type
     * without casting.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same object that bind received and stored as root, not a copy or a new
        // lookup.
        return root;
    }

    /**
     * Inflates with no parent and without attaching. With a null parent the inflater has no parent
     * to build layout params for the root, so the caller must place getRoot() into a hierarchy
     * itself, for example by passing it to setContentView.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_main and optionally adds it to parent. When attachToParent is true, parent
     * must not be null, because the addView call dereferences it and would throw
     * NullPointerException.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching, so inflate returns the new
        // layout root rather than parent. Passing parent still lets the inflater build layout
        // params of the parent's type for that root.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // Adding the view by hand keeps root pointing at the layout root, which bind needs. It
            // also reuses the layout params the inflater built for parent.
            parent.addView(root);
        }
        // bind runs after the optional addView. If a required view is missing, the
        // NullPointerException is thrown while the new root is already inside parent.
        return bind(root);
    }

    // Looks up every required child view; a missing one ends in a NullPointerException.
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Holds the resource id of the lookup in progress and is set before each lookup, so after
        // a break it still names the view that was not found.
        int id;
        // The labeled block holds the whole success path. Every failed null check breaks out of it
        // to the throw at the end, and the only normal exit is the return inside it. Views are
        // checked in a fixed order and checking stops at the first miss, so when two ids are
        // missing only the earlier one is reported. The String declared after the block reuses
        // this label's name without a clash, since Java keeps labels and variables in separate
        // namespaces.
        missingId: {
            id = R.id.activity_main;
            // findChildViewById returns the view with this id found below rootView, or null when
            // there is none. Its result is cast to the declared type at this assignment, so a view
            // of an unrelated class throws ClassCastException here rather than taking the
            // missing-id path.
            RelativeLayout activityMain = ViewBindings.findChildViewById(rootView, id);
            if (activityMain == null) {
                break missingId;
            }

            id = R.id.ad_video_point;
            // Typed as plain View, so any view class at this id passes; no cast can fail for this
            // lookup.
            View adVideoPoint = ViewBindings.findChildViewById(rootView, id);
            if (adVideoPoint == null) {
                break missingId;
            }

            id = R.id.addMusicA;
            ImageButton addMusicA = ViewBindings.findChildViewById(rootView, id);
            if (addMusicA == null) {
                break missingId;
            }

            id = R.id.addMusicB;
            ImageButton addMusicB = ViewBindings.findChildViewById(rootView, id);
            if (addMusicB == null) {
                break missingId;
            }

            id = R.id.blueMidi;
            ImageButton blueMidi = ViewBindings.findChildViewById(rootView, id);
            if (blueMidi == null) {
                break missingId;
            }

            id = R.id.blueMidi_ll;
            RelativeLayout blueMidiLl = ViewBindings.findChildViewById(rootView, id);
            if (blueMidiLl == null) {
                break missingId;
            }

            id = R.id.blueMidi_ll_two;
            RelativeLayout blueMidiLlTwo = ViewBindings.findChildViewById(rootView, id);
            if (blueMidiLlTwo == null) {
                break missingId;
            }

            id = R.id.blueMidiProgressIng;
            // The id is R.id.blueMidiProgressIng while the local and field are named
            // blueMidiProgress; renaming either side does not change the other.
            ProgressBar blueMidiProgress = ViewBindings.findChildViewById(rootView, id);
            if (blueMidiProgress == null) {
                break missingId;
            }

            id = R.id.blueMidi_two;
            ImageButton blueMidiTwo = ViewBindings.findChildViewById(rootView, id);
            if (blueMidiTwo == null) {
                break missingId;
            }

            id = R.id.blueMidiTwoProgressIng;
            ProgressBar blueMidiTwoProgress = ViewBindings.findChildViewById(rootView, id);
            if (blueMidiTwoProgress == null) {
                break missingId;
            }

            id = R.id.btnHelp;
            ImageButton btnHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnHelp == null) {
                break missingId;
            }

            id = R.id.btnHelp_two;
            ImageButton btnHelpTwo = ViewBindings.findChildViewById(rootView, id);
            if (btnHelpTwo == null) {
                break missingId;
            }

            id = R.id.btnIntegral;
            // CircleImageView comes from a separate library. The layout must declare that class or
            // a subclass at R.id.btnIntegral for the assignment to succeed.
            CircleImageView btnIntegral = ViewBindings.findChildViewById(rootView, id);
            if (btnIntegral == null) {
                break missingId;
            }

            id = R.id.btnIntegral_two;
            ImageButton btnIntegralTwo = ViewBindings.findChildViewById(rootView, id);
            if (btnIntegralTwo == null) {
                break missingId;
            }

            id = R.id.btnOk;
            // Bound as a TextView, so a Button at this id would also pass, because Button extends
            // TextView.
            TextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.btn_sample;
            ImageButton btnSample = ViewBindings.findChildViewById(rootView, id);
            if (btnSample == null) {
                break missingId;
            }

            id = R.id.btnVJ;
            ImageFilterView btnVJ = ViewBindings.findChildViewById(rootView, id);
            if (btnVJ == null) {
                break missingId;
            }

            id = R.id.bubbleLayout;
            BubbleLinearLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
            if (bubbleLayout == null) {
                break missingId;
            }

            id = R.id.countDown;
            LinearLayout countDown = ViewBindings.findChildViewById(rootView, id);
            if (countDown == null) {
                break missingId;
            }

            id = R.id.cueA;
            Button cueA = ViewBindings.findChildViewById(rootView, id);
            if (cueA == null) {
                break missingId;
            }

            id = R.id.cueB;
            Button cueB = ViewBindings.findChildViewById(rootView, id);
            if (cueB == null) {
                break missingId;
            }

            id = R.id.cue_menu_a;
            ImageView cueMenuA = ViewBindings.findChildViewById(rootView, id);
            if (cueMenuA == null) {
                break missingId;
            }

            id = R.id.cue_menu_b;
            ImageView cueMenuB = ViewBindings.findChildViewById(rootView, id);
            if (cueMenuB == null) {
                break missingId;
            }

            id = R.id.cue_view_a;
            // Fetched as a plain View because only the nested binding built from it is kept. The
            // null check runs first, so CueViewBinding.bind always receives a real view.
            View cueViewA = ViewBindings.findChildViewById(rootView, id);
            if (cueViewA == null) {
                break missingId;
            }
            // The nested binding is built at once, before the remaining lookups. If
            // CueViewBinding.bind throws, that exception leaves this method and the later ids are
            // never checked.
            CueViewBinding bindingCueViewA = CueViewBinding.bind(cueViewA);

            id = R.id.cue_view_b;
            View cueViewB = ViewBindings.findChildViewById(rootView, id);
            if (cueViewB == null) {
                break missingId;
            }
            // Built the same way for the second cue view. It yields a second CueViewBinding object
            // independent of bindingCueViewA.
            CueViewBinding bindingCueViewB = CueViewBinding.bind(cueViewB);

            id = R.id.discViewA;
            DiscView discViewA = ViewBindings.findChildViewById(rootView, id);
            if (discViewA == null) {
                break missingId;
            }

            id = R.id.discViewB;
            DiscView discViewB = ViewBindings.findChildViewById(rootView, id);
            if (discViewB == null) {
                break missingId;
            }

            id = R.id.eqA;
            ImageView eqA = ViewBindings.findChildViewById(rootView, id);
            if (eqA == null) {
                break missingId;
            }

            id = R.id.eqB;
            ImageView eqB = ViewBindings.findChildViewById(rootView, id);
            if (eqB == null) {
                break missingId;
            }

            id = R.id.floatAd;
            RelativeLayout floatAd = ViewBindings.findChildViewById(rootView, id);
            if (floatAd == null) {
                break missingId;
            }

            id = R.id.floatAd_two;
            RelativeLayout floatAdTwo = ViewBindings.findChildViewById(rootView, id);
            if (floatAdTwo == null) {
                break missingId;
            }

            id = R.id.fullWaveFormCenter;
            View fullWaveFormCenter = ViewBindings.findChildViewById(rootView, id);
            if (fullWaveFormCenter == null) {
                break missingId;
            }

            id = R.id.fxA;
            ImageView fxA = ViewBindings.findChildViewById(rootView, id);
            if (fxA == null) {
                break missingId;
            }

            id = R.id.fxB;
            ImageView fxB = ViewBindings.findChildViewById(rootView, id);
            if (fxB == null) {
                break missingId;
            }

            id = R.id.img_ad_video;
            // Bound as ConstraintLayout. A plain ImageView at R.id.img_ad_video would fail the
            // cast here, despite the img prefix.
            ConstraintLayout imgAdVideo = ViewBindings.findChildViewById(rootView, id);
            if (imgAdVideo == null) {
                break missingId;
            }

            id = R.id.img_ring;
            ImageView imgRing = ViewBindings.findChildViewById(rootView, id);
            if (imgRing == null) {
                break missingId;
            }

            id = R.id.ivAward;
            ImageButton ivAward = ViewBindings.findChildViewById(rootView, id);
            if (ivAward == null) {
                break missingId;
            }

            id = R.id.ivHelp;
            ImageButton ivHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivHelp == null) {
                break missingId;
            }

            id = R.id.ivSetting;
            ImageFilterView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.ivSetting_two;
            ImageFilterView ivSettingTwo = ViewBindings.findChildViewById(rootView, id);
            if (ivSettingTwo == null) {
                break missingId;
            }

            id = R.id.iv_vip_head;
            ImageView ivVipHead = ViewBindings.findChildViewById(rootView, id);
            if (ivVipHead == null) {
                break missingId;
            }

            id = R.id.iv_vip_title;
            ImageView ivVipTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivVipTitle == null) {
                break missingId;
            }

            id = R.id.left_b;
            Button leftB = ViewBindings.findChildViewById(rootView, id);
            if (leftB == null) {
                break missingId;
            }

            id = R.id.left_music_button;
            LinearLayout leftMusicButton = ViewBindings.findChildViewById(rootView, id);
            if (leftMusicButton == null) {
                break missingId;
            }

            id = R.id.left_or_right;
            RelativeLayout leftOrRight = ViewBindings.findChildViewById(rootView, id);
            if (leftOrRight == null) {
                break missingId;
            }

            id = R.id.left_progressbar;
            ProgressBar leftProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (leftProgressbar == null) {
                break missingId;
            }

            id = R.id.ll_b;
            LinearLayout llB = ViewBindings.findChildViewById(rootView, id);
            if (llB == null) {
                break missingId;
            }

            id = R.id.ll_dj;
            LinearLayout llDj = ViewBindings.findChildViewById(rootView, id);
            if (llDj == null) {
                break missingId;
            }

            id = R.id.llFullWaveView;
            LinearLayout llFullWaveView = ViewBindings.findChildViewById(rootView, id);
            if (llFullWaveView == null) {
                break missingId;
            }

            id = R.id.ll_left;
            ConstraintLayout llLeft = ViewBindings.findChildViewById(rootView, id);
            if (llLeft == null) {
                break missingId;
            }

            id = R.id.ll_middle;
            LinearLayout llMiddle = ViewBindings.findChildViewById(rootView, id);
            if (llMiddle == null) {
                break missingId;
            }

            id = R.id.ll_right;
            ConstraintLayout llRight = ViewBindings.findChildViewById(rootView, id);
            if (llRight == null) {
                break missingId;
            }

            id = R.id.llSelectText;
            LinearLayout llSelectText = ViewBindings.findChildViewById(rootView, id);
            if (llSelectText == null) {
                break missingId;
            }

            id = R.id.llTitle;
            RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.loopA;
            ImageView loopA = ViewBindings.findChildViewById(rootView, id);
            if (loopA == null) {
                break missingId;
            }

            id = R.id.loopB;
            ImageView loopB = ViewBindings.findChildViewById(rootView, id);
            if (loopB == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so it needs no null check and never changes
            // id. If the root is not a FrameLayout, this throws ClassCastException after all the
            // lookups above have already run.
            FrameLayout rootFrame = (FrameLayout) rootView;

            id = R.id.microphone;
            // Lookups resume below the root after the cast; id is set again here, so a later miss
            // still reports the right name.
            ImageButton microphone = ViewBindings.findChildViewById(rootView, id);
            if (microphone == null) {
                break missingId;
            }

            id = R.id.microphone_two;
            ImageButton microphoneTwo = ViewBindings.findChildViewById(rootView, id);
            if (microphoneTwo == null) {
                break missingId;
            }

            id = R.id.midRl;
            RelativeLayout midRl = ViewBindings.findChildViewById(rootView, id);
            if (midRl == null) {
                break missingId;
            }

            id = R.id.monitorA;
            ImageButton monitorA = ViewBindings.findChildViewById(rootView, id);
            if (monitorA == null) {
                break missingId;
            }

            id = R.id.monitorB;
            ImageButton monitorB = ViewBindings.findChildViewById(rootView, id);
            if (monitorB == null) {
                break missingId;
            }

            id = R.id.playBtnA;
            ImageButton playBtnA = ViewBindings.findChildViewById(rootView, id);
            if (playBtnA == null) {
                break missingId;
            }

            id = R.id.playBtnB;
            ImageButton playBtnB = ViewBindings.findChildViewById(rootView, id);
            if (playBtnB == null) {
                break missingId;
            }

            id = R.id.player_view;
            // The layout must hold a StyledPlayerView, or a subclass of it, at R.id.player_view
            // for this assignment to succeed.
            StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            // R.id.progress_bar is bound as a LinearLayout, so a real ProgressBar at this id would
            // fail the cast, since ProgressBar is not a LinearLayout.
            LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressbar_center;
            View progressbarCenter = ViewBindings.findChildViewById(rootView, id);
            if (progressbarCenter == null) {
                break missingId;
            }

            id = R.id.record;
            ImageButton record = ViewBindings.findChildViewById(rootView, id);
            if (record == null) {
                break missingId;
            }

            id = R.id.record_ll;
            LinearLayout recordLl = ViewBindings.findChildViewById(rootView, id);
            if (recordLl == null) {
                break missingId;
            }

            id = R.id.record_two;
            ImageButton recordTwo = ViewBindings.findChildViewById(rootView, id);
            if (recordTwo == null) {
                break missingId;
            }

            id = R.id.replaceView;
            View replaceView = ViewBindings.findChildViewById(rootView, id);
            if (replaceView == null) {
                break missingId;
            }

            id = R.id.right_b;
            Button rightB = ViewBindings.findChildViewById(rootView, id);
            if (rightB == null) {
                break missingId;
            }

            id = R.id.right_music_button;
            LinearLayout rightMusicButton = ViewBindings.findChildViewById(rootView, id);
            if (rightMusicButton == null) {
                break missingId;
            }

            id = R.id.right_progressbar;
            ProgressBar rightProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (rightProgressbar == null) {
                break missingId;
            }

            id = R.id.rlA;
            // rlA and rlB come from R.id.rlA and R.id.rlB, while rlBottom below comes from
            // R.id.rl_b; the casing and underscore tell these ids apart.
            RelativeLayout rlA = ViewBindings.findChildViewById(rootView, id);
            if (rlA == null) {
                break missingId;
            }

            id = R.id.rlB;
            RelativeLayout rlB = ViewBindings.findChildViewById(rootView, id);
            if (rlB == null) {
                break missingId;
            }

            id = R.id.rl_b;
            // R.id.rl_b fills the local rlBottom, typed LinearLayout. The earlier R.id.ll_b fills
            // llB, so the two similar ids feed different fields.
            LinearLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
            if (rlBottom == null) {
                break missingId;
            }

            id = R.id.rlRollWaveView;
            RelativeLayout rlRollWaveView = ViewBindings.findChildViewById(rootView, id);
            if (rlRollWaveView == null) {
                break missingId;
            }

            id = R.id.rl_top;
            RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.rollFullWaveViewA;
            // The two rollFull lookups bind RollWaveFormView. The FullWaveFormView class is used
            // only for waveViewA and waveViewB near the end.
            RollWaveFormView rollFullWaveViewA = ViewBindings.findChildViewById(rootView, id);
            if (rollFullWaveViewA == null) {
                break missingId;
            }

            id = R.id.rollFullWaveViewB;
            RollWaveFormView rollFullWaveViewB = ViewBindings.findChildViewById(rootView, id);
            if (rollFullWaveViewB == null) {
                break missingId;
            }

            id = R.id.rollWaveViewA;
            RollWaveFormView rollWaveViewA = ViewBindings.findChildViewById(rootView, id);
            if (rollWaveViewA == null) {
                break missingId;
            }

            id = R.id.rollWaveViewB;
            RollWaveFormView rollWaveViewB = ViewBindings.findChildViewById(rootView, id);
            if (rollWaveViewB == null) {
                break missingId;
            }

            id = R.id.select_TextA;
            TextView selectTextA = ViewBindings.findChildViewById(rootView, id);
            if (selectTextA == null) {
                break missingId;
            }

            id = R.id.select_TextB;
            TextView selectTextB = ViewBindings.findChildViewById(rootView, id);
            if (selectTextB == null) {
                break missingId;
            }

            id = R.id.setting_ll;
            LinearLayout settingLl = ViewBindings.findChildViewById(rootView, id);
            if (settingLl == null) {
                break missingId;
            }

            id = R.id.start_ll;
            LinearLayout startLl = ViewBindings.findChildViewById(rootView, id);
            if (startLl == null) {
                break missingId;
            }

            id = R.id.switchWaveBig;
            ImageView switchWaveBig = ViewBindings.findChildViewById(rootView, id);
            if (switchWaveBig == null) {
                break missingId;
            }

            id = R.id.switchWaveBig_two;
            ImageView switchWaveBigTwo = ViewBindings.findChildViewById(rootView, id);
            if (switchWaveBigTwo == null) {
                break missingId;
            }

            id = R.id.switchWaveSmall;
            ImageView switchWaveSmall = ViewBindings.findChildViewById(rootView, id);
            if (switchWaveSmall == null) {
                break missingId;
            }

            id = R.id.switchWaveSmall_two;
            ImageView switchWaveSmallTwo = ViewBindings.findChildViewById(rootView, id);
            if (switchWaveSmallTwo == null) {
                break missingId;
            }

            id = R.id.syncLL;
            // The id keeps the layout's casing, syncLL, while the local is syncLl; generated id
            // names follow the layout exactly.
            LinearLayout syncLl = ViewBindings.findChildViewById(rootView, id);
            if (syncLl == null) {
                break missingId;
            }

            id = R.id.syncTopA;
            Button syncTopA = ViewBindings.findChildViewById(rootView, id);
            if (syncTopA == null) {
                break missingId;
            }

            id = R.id.syncTopB;
            Button syncTopB = ViewBindings.findChildViewById(rootView, id);
            if (syncTopB == null) {
                break missingId;
            }

            id = R.id.tempoASeekBar;
            SampleVolView tempoASeekBar = ViewBindings.findChildViewById(rootView, id);
            if (tempoASeekBar == null) {
                break missingId;
            }

            id = R.id.tempoASeekBarWrapper;
            // Looked up by its own id, independent of tempoASeekBar. bind does not require one to
            // contain the other.
            VerticalSeekBarWrapper tempoASeekBarWrapper = ViewBindings.findChildViewById(rootView, id);
            if (tempoASeekBarWrapper == null) {
                break missingId;
            }

            id = R.id.tempoBSeekBar;
            SampleVolView tempoBSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (tempoBSeekBar == null) {
                break missingId;
            }

            id = R.id.tempoBSeekBarWrapper;
            VerticalSeekBarWrapper tempoBSeekBarWrapper = ViewBindings.findChildViewById(rootView, id);
            if (tempoBSeekBarWrapper == null) {
                break missingId;
            }

            id = R.id.testView1;
            View testView1 = ViewBindings.findChildViewById(rootView, id);
            if (testView1 == null) {
                break missingId;
            }

            id = R.id.testView2;
            View testView2 = ViewBindings.findChildViewById(rootView, id);
            if (testView2 == null) {
                break missingId;
            }

            id = R.id.timeA;
            TextView timeA = ViewBindings.findChildViewById(rootView, id);
            if (timeA == null) {
                break missingId;
            }

            id = R.id.timeB;
            TextView timeB = ViewBindings.findChildViewById(rootView, id);
            if (timeB == null) {
                break missingId;
            }

            id = R.id.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            id = R.id.top_menu;
            LinearLayout topMenu = ViewBindings.findChildViewById(rootView, id);
            if (topMenu == null) {
                break missingId;
            }

            id = R.id.top_menu_app;
            ConstraintLayout topMenuApp = ViewBindings.findChildViewById(rootView, id);
            if (topMenuApp == null) {
                break missingId;
            }

            id = R.id.touch_root;
            // touch_root is a FrameLayout found below the root. It is distinct from rootFrame,
            // which was taken from rootView itself.
            FrameLayout touchRoot = ViewBindings.findChildViewById(rootView, id);
            if (touchRoot == null) {
                break missingId;
            }

            id = R.id.tvTitleA;
            TextView tvTitleA = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleA == null) {
                break missingId;
            }

            id = R.id.tvTitleB;
            TextView tvTitleB = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleB == null) {
                break missingId;
            }

            id = R.id.vj_fl;
            FrameLayout vjFl = ViewBindings.findChildViewById(rootView, id);
            if (vjFl == null) {
                break missingId;
            }

            id = R.id.vj_root;
            FrameLayout vjRoot = ViewBindings.findChildViewById(rootView, id);
            if (vjRoot == null) {
                break missingId;
            }

            id = R.id.vol_a;
            SampleVolView volA = ViewBindings.findChildViewById(rootView, id);
            if (volA == null) {
                break missingId;
            }

            id = R.id.volABSeekBar_three;
            // The two volAB lookups bind different classes, SampleVolView here and SeekBar next.
            // Swapping their tags in the layout would fail these casts.
            SampleVolView volABSeekBarThree = ViewBindings.findChildViewById(rootView, id);
            if (volABSeekBarThree == null) {
                break missingId;
            }

            id = R.id.volABSeekBar_two;
            SeekBar volABSeekBarTwo = ViewBindings.findChildViewById(rootView, id);
            if (volABSeekBarTwo == null) {
                break missingId;
            }

            id = R.id.vol_b;
            SampleVolView volB = ViewBindings.findChildViewById(rootView, id);
            if (volB == null) {
                break missingId;
            }

            id = R.id.volBtnLeft;
            ImageButton volBtnLeft = ViewBindings.findChildViewById(rootView, id);
            if (volBtnLeft == null) {
                break missingId;
            }

            id = R.id.volBtnRight;
            ImageButton volBtnRight = ViewBindings.findChildViewById(rootView, id);
            if (volBtnRight == null) {
                break missingId;
            }

            id = R.id.vol_ll_a;
            LinearLayout volLlA = ViewBindings.findChildViewById(rootView, id);
            if (volLlA == null) {
                break missingId;
            }

            id = R.id.vol_ll_b;
            LinearLayout volLlB = ViewBindings.findChildViewById(rootView, id);
            if (volLlB == null) {
                break missingId;
            }

            id = R.id.vol_monitor;
            SampleVolView volMonitor = ViewBindings.findChildViewById(rootView, id);
            if (volMonitor == null) {
                break missingId;
            }

            id = R.id.waveViewA;
            FullWaveFormView waveViewA = ViewBindings.findChildViewById(rootView, id);
            if (waveViewA == null) {
                break missingId;
            }

            id = R.id.waveViewB;
            FullWaveFormView waveViewB = ViewBindings.findChildViewById(rootView, id);
            if (waveViewB == null) {
                break missingId;
            }

            id = R.id.wire_view;
            // Last required lookup. Reaching the return below means every id was found and every
            // cast succeeded.
            View wireView = ViewBindings.findChildViewById(rootView, id);
            if (wireView == null) {
                break missingId;
            }

            // Arguments follow constructor parameter order. The nested cue bindings stand in for
            // the raw cue views, and rootFrame stands in for a looked-up view. rootView is cast
            // again for the root argument, giving the same object as rootFrame.
            return new ActivityMainBinding((FrameLayout) rootView, activityMain, adVideoPoint,
                    addMusicA, addMusicB, blueMidi, blueMidiLl, blueMidiLlTwo, blueMidiProgress,
                    blueMidiTwo, blueMidiTwoProgress, btnHelp, btnHelpTwo, btnIntegral,
                    btnIntegralTwo, btnOk, btnSample, btnVJ, bubbleLayout, countDown, cueA, cueB,
                    cueMenuA, cueMenuB, bindingCueViewA, bindingCueViewB, discViewA, discViewB, eqA,
                    eqB, floatAd, floatAdTwo, fullWaveFormCenter, fxA, fxB, imgAdVideo, imgRing,
                    ivAward, ivHelp, ivSetting, ivSettingTwo, ivVipHead, ivVipTitle, leftB,
                    leftMusicButton, leftOrRight, leftProgressbar, llB, llDj, llFullWaveView,
                    llLeft, llMiddle, llRight, llSelectText, llTitle, loopA, loopB, rootFrame,
                    microphone, microphoneTwo, midRl, monitorA, monitorB, playBtnA, playBtnB,
                    playerView, progressBar, progressbarCenter, record, recordLl, recordTwo,
                    replaceView, rightB, rightMusicButton, rightProgressbar, rlA, rlB, rlBottom,
                    rlRollWaveView, rlTop, rollFullWaveViewA, rollFullWaveViewB, rollWaveViewA,
                    rollWaveViewB, selectTextA, selectTextB, settingLl, startLl, switchWaveBig,
                    switchWaveBigTwo, switchWaveSmall, switchWaveSmallTwo, syncLl, syncTopA,
                    syncTopB, tempoASeekBar, tempoASeekBarWrapper, tempoBSeekBar,
                    tempoBSeekBarWrapper, testView1, testView2, timeA, timeB, tips, topMenu,
                    topMenuApp, touchRoot, tvTitleA, tvTitleB, vjFl, vjRoot, volA,
                    volABSeekBarThree, volABSeekBarTwo, volB, volBtnLeft, volBtnRight, volLlA,
                    volLlB, volMonitor, waveViewA, waveViewB, wireView);
        }
        // Reached only through a break, so id is the first id whose lookup returned null.
        // getResourceName gives the full package:type/entry form; for example, a missing
        // ad_video_point yields a name ending in id/ad_video_point.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so inflate and bind never return null. A caller that
        // must survive a layout mismatch has to catch this exception around the call.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
