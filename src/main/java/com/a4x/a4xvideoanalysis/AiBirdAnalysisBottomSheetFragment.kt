/*
 * Shows a bottom sheet that, for one recorded trace id, loads a bird's encyclopedia detail and the
 * recognition's candidate list, and lets the user report a different species. Arguments from
 * newInstance are read in onViewCreated. A missing trace id ends the sheet with a toast. A missing
 * species name opens the feedback pane directly. Otherwise two requests start, and their callbacks
 * receive this fragment. The detail, list and feedback panes share one root; updateDetailPageState
 * and showFeedbackPage switch between them and set pageInfo, which handleBack reads to choose
 * between dismissing and returning to detail. On the feedback pane, typing runs a fuzzy name
 * search, and picking a search result or an option enables the submit button, whose coroutine
 * sends the correction and dismisses on success.
 */
package com.a4x.a4xvideoanalysis

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.a4x.a4xvideoanalysis.databinding.DialogAiBirdAnalysisBinding
import com.a4x.a4xvideoanalysis.network.BirdRecognizeCore
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.ui.BaseRecycleView
import com.belvovia.common.utils.KeyboardUtils
import com.belvovia.common.utils.ScreenUtils
import com.belvovia.common.utils.StatusBarUtils
import com.ai.addx.model.response.BirdModel
import com.ai.addx.model.response.BirdSearchedModel
import com.ai.addxbase.Cancellable
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.SpacesItemDecoration
import com.base.resmodule.view.CommonEditText
import com.base.resmodule.view.GlideCircleTransform
import com.base.resmodule.view.LoadingDialog
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Meant to be built through newInstance so that its arguments carry all five inputs. The lateinit
 * binding exists only after onCreateView, so members that touch binding must not run before the
 * view is created.
 */
class AiBirdAnalysisBottomSheetFragment : BottomSheetDialogFragment() {
    private lateinit var binding: DialogAiBirdAnalysisBinding
    /**
     * Feeds the predefined option list on the feedback pane. It stays null unless onViewCreated
     * runs with a trace id, and calls through it are skipped until then.
     */
    private var chooseSpeciesAdapter: ChooseBirdSpeciesAdapter? = null
    /**
     * Shows chooseSpeciesAdapter. It is hidden while the input holds text, so only one of it and
     * the search result list shows at a time.
     */
    private var editOptionsList: RecyclerView? = null
    /**
     * Holds the fuzzy search results. It is assigned only when the trace id is not empty, and
     * inputWatcher, which uses it, is attached only in that same branch.
     */
    internal lateinit var birdSearchedAdapter: BirdFeedbackSearchAdapter
    /** The possible species of the list page, best match first. */
    internal val birdListAdapter = BirdListAdapter(emptyList())
    /**
     * Set by toDetailPage. onWikiClicked opens the wiki only while this is non-null and the detail
     * pane is current.
     */
    private var detailBird: BirdModel? = null
    /**
     * Taken in onStart from the dialog's design_bottom_sheet frame. adjustDialogHeight and
     * configureBottomSheet do nothing while it is null.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * This and wikiInfoJob are the handles of the two requests started in onViewCreated; onDestroy
     * cancels both.
     */
    private var birdInfoJob: Cancellable? = null
    private var wikiInfoJob: Cancellable? = null
    /**
     * This and selectedOption are the two ways to pick a correction: a search result, or an option
     * of item type 2. Submit is enabled when either is set, and submitCorrectedBirdInfo prefers
     * the search result.
     */
    private var selectedStdItem: BirdSearchedModel? = null
    private var selectedOption: BirdOption? = null
    /**
     * Partial height, computed on the first non-page call of adjustDialogHeight and reused
     * afterwards, so later keyboard heights don't change it.
     */
    private var dialogHeight = 0

    // current page info
    private var pageInfo = PageInfo.LIST
    /**
     * An empty value means there is nothing to load, and onViewCreated then fails the sheet at
     * once.
     */
    internal var traceId = ""
    /**
     * The recognized standard name. When it is empty, the sheet opens on feedback and back
     * dismisses from there.
     */
    internal var originStdName = ""
    private var originMatchName = ""
    private var originBirdIcon = ""
    /**
     * Decides whether the bottom button container and the species edit button are shown.
     */
    private var isAdminAccount = false

    /**
     * Created on the first submit and reused for later ones.
     */
    private var loadingDialog: LoadingDialog? = null

    companion object {
        // Entry points of the sheet's click listeners and posted runnables.
        @JvmStatic suspend fun markMistake(fragment: AiBirdAnalysisBottomSheetFragment) = fragment.markMistake()
        @JvmStatic fun onEditClicked(fragment: AiBirdAnalysisBottomSheetFragment) = fragment.showFeedbackPage()
        @JvmStatic fun onBackClicked(fragment: AiBirdAnalysisBottomSheetFragment) = fragment.handleBack()
        @JvmStatic fun submitCorrectedBirdInfo(fragment: AiBirdAnalysisBottomSheetFragment) = fragment.submitCorrectedBirdInfo()
        @JvmStatic fun onWikiClicked(fragment: AiBirdAnalysisBottomSheetFragment) = fragment.onWikiClicked()
        @JvmStatic fun configureBottomSheet(fragment: AiBirdAnalysisBottomSheetFragment) = fragment.configureBottomSheet()

        /**
         * Packs the five inputs into the arguments bundle so that they are kept when the fragment
         * is recreated. onViewCreated reads them back, defaulting to an empty string or false.
         */
        fun newInstance(
            traceId: String,
            isAdminAccount: Boolean,
            originStdName: String,
            originMatchName: String,
            birdIcon: String
        ): AiBirdAnalysisBottomSheetFragment {
            val fragment = AiBirdAnalysisBottomSheetFragment()
            val bundle = bundleOf(
                EXTRA_TRACE_ID to traceId,
                EXTRA_IS_ADMIN_ACCOUNT to isAdminAccount,
                EXTRA_BIRD_STD_NAME to originStdName,
                EXTRA_BIRD_MATCH_NAME to originMatchName,
                EXTRA_BIRD_ICON to birdIcon
            )
            fragment.arguments = bundle
            return fragment
        }

        /**
         * These keys are shared by newInstance and onViewCreated. Changing only one side makes the
         * read fall back to its default.
         */
        private const val EXTRA_TRACE_ID = "data"
        private const val EXTRA_IS_ADMIN_ACCOUNT = "EXTRA_IS_ADMIN_ACCOUNT"
        private const val EXTRA_BIRD_STD_NAME = "EXTRA_BIRD_STD_NAME"
        private const val EXTRA_BIRD_MATCH_NAME = "EXTRA_BIRD_MATCH_NAME"
        private const val EXTRA_BIRD_ICON = "EXTRA_BIRD_ICON"
    }

    /**
     * Tells handleBack which pane it acts on. updateDetailPageState sets DETAIL and
     * showFeedbackPage sets FEEDBACK.
     */
    enum class PageInfo {
        LIST,       // bird list
        DETAIL,     // wiki detail
        FEEDBACK    // feedback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sends the hardware back key through handleBack instead of the dialog's default cancel.
        // Checking ACTION_UP keeps the key-down event from calling it a second time, and returning
        // true consumes the event.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                handleBack()
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is kept for direct view access in toDetailPage and adjustDialogHeight.
        binding = DialogAiBirdAnalysisBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        birdInfoJob?.cancel()
        wikiInfoJob?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Returns early if the dialog is not a BottomSheetDialog or the sheet frame is not found,
        // leaving bottomSheetBehavior null.
        val dialog = dialog as? BottomSheetDialog ?: return
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout
                ?: return
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // Posted so that it runs after the sheet is laid out. onViewCreated posts the same call,
        // which does nothing until the behavior has been set here.
        bottomSheet.post { configureBottomSheet() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // parse arguments
        arguments?.let {
            // Each read falls back to an empty string or false when its key is absent.
            traceId = it.getString(EXTRA_TRACE_ID, "")
            isAdminAccount = it.getBoolean(EXTRA_IS_ADMIN_ACCOUNT, false)
            originStdName = it.getString(EXTRA_BIRD_STD_NAME, "")
            originMatchName = it.getString(EXTRA_BIRD_MATCH_NAME, "")
            originBirdIcon = it.getString(EXTRA_BIRD_ICON, "")
        }

        // init dialog
        dialog?.window?.let { window ->
            // dialog dim amount
            window.setDimAmount(0f)

            // keyboard
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // Drawing edge to edge lets the insets listener below size the sheet itself.
            window.setNavigationBarColor(Color.TRANSPARENT)
            binding.root.post { configureBottomSheet() }

            // Every inset dispatch sizes the sheet to full page height, reduced by the navigation
            // bar's bottom inset minus its top inset; for example, bottom 48 and top 0 take 48 px
            // off. Returning CONSUMED keeps child views from receiving these insets.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                val systemBars =
                    insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val diff = systemBars.bottom - systemBars.top
                adjustDialogHeight(true, diff)
                WindowInsetsCompat.CONSUMED
            }
            // The window neither resizes nor pans for the keyboard, so the sheet's height is left
            // to adjustDialogHeight.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }

        // init view
        if (traceId.isEmpty()) {
            // With no trace id, the sheet toasts and dismisses, and none of the views below get
            // adapters or listeners.
            onQueryInfoOrPageFailed()
        } else {
            // root view
            this.view?.let { root ->
                Tracker.setTrackNode(
                    root,
                    TrackNode("spmB" to "library_player_page")
                )
            }
            requireView().findViewById<LinearLayout>(R.id.bird_detail_root)?.let {
                Tracker.setTrackNode(
                    it,
                    TrackNode("spmC" to "bird_wiki_popup")
                )
            }
            // With a recognized name, the detail pane starts in its loading state until the detail
            // callback arrives. Without one, showFeedbackPage below replaces it at once.
            updateDetailPageState(originStdName.isNotEmpty())

            // bird list init (required list page data)
            requireView().findViewById<BaseRecycleView>(R.id.bird_list_list)?.layoutManager =
                LinearLayoutManager(requireContext())
            requireView().findViewById<BaseRecycleView>(R.id.bird_list_list)?.adapter = birdListAdapter
            // Option taps go to onOptionSelected, which acts only on type-2 items.
            chooseSpeciesAdapter =
                ChooseBirdSpeciesAdapter(emptyList()) { data -> onOptionSelected(data) }

            // required edit page data
            editOptionsList =
                view?.findViewById<RecyclerView>(R.id.suggest_bird_edit_options)?.apply {
                    adapter = chooseSpeciesAdapter
                    layoutManager = LinearLayoutManager(requireContext())
                    addItemDecoration(
                        SpacesItemDecoration(1, GlobalSwap.dp(4F), true, true, false, false)
                    )
                }

            // required feedback data
            birdSearchedAdapter = BirdFeedbackSearchAdapter(emptyList())
            // A tapped result fills the input with its name and becomes the selected item.
            birdSearchedAdapter.setOnItemClickListener { adapter, _, position ->
                onSearchItemClicked(adapter, position)
            }
            requireView().findViewById<RecyclerView>(R.id.bird_feedback_list)?.apply {
                layoutManager = LinearLayoutManager(requireContext())
                addItemDecoration(
                    com.belvovia.common.ui.SpacesItemDecoration(
                        0,
                        0xFFF7F7F7.toInt(),
                        GlobalSwap.dp(1F),
                        0
                    )
                )
                adapter = birdSearchedAdapter
            }

            // No recognized species: only the fixed options are offered, with no suggestions, and
            // the feedback pane opens first.
            if (originStdName.isEmpty()) {
                // show suggestions
                showSuggestions(null)
                showFeedbackPage()
            } else {
                // bird info
                val birdModel = BirdModel().apply {
                    // The record's trace id finds the encyclopedia names of its bird
                    traceId = this@AiBirdAnalysisBottomSheetFragment.traceId
                    stdName = originStdName
                    matchName = originMatchName
                }
                // Both requests run at once. Their callbacks receive this fragment, and only the
                // handles are kept here, so that onDestroy can cancel them.
                wikiInfoJob = BirdRecognizeCore.getInstance().getWikiCurrentBirdInfo(
                    birdModel,
                    BirdDetailCallback(this)
                )
                val infoJob = BirdRecognizeCore.getInstance().getBirdInfo(
                    traceId,
                    BirdListSearchCallback(this),
                    false
                )

                birdInfoJob = infoJob
            }

            // admin button visible
            requireView().findViewById<View>(R.id.bottom_button_container)?.isVisible =
                isAdminAccount

            // mark misrecognized
            requireView().findViewById<TextView>(R.id.bird_mark_misrecognized)
                ?.setOnClickListener {
                    showFeedbackPage()
                }

            // edit species
            requireView().findViewById<View>(R.id.bird_species_edit)?.apply {
                if (isAdminAccount) {
                    isVisible = true
                    setOnClickListener {
                        showFeedbackPage()
                    }
                } else {
                    isVisible = false
                }
            }

            // back
            requireView().findViewById<ImageView>(R.id.ai_bird_back)?.setOnClickListener {
                handleBack()
            }

            // close
            requireView().findViewById<ImageView>(R.id.ai_bird_close)?.setOnClickListener {
                // Close dismisses from any pane, whereas back may return to the detail pane.
                dismiss()
            }

            // feedback submit click
            requireView().findViewById<TextView>(R.id.bird_feedback_click)?.setOnClickListener {
                submitCorrectedBirdInfo()
            }

            // wiki button click
            requireView().findViewById<TextView>(R.id.bird_detail_wiki)?.let { targetView ->
                Tracker.setTrackNode(targetView, TrackNode("spmD" to "view_wiki_button"))
            }
            requireView().findViewById<TextView>(R.id.bird_detail_wiki)?.setOnClickListener {
                onWikiClicked()
            }

            // feedback search
            if (AppFuntionHelper.isKIWIBIT()) {
                requireView().findViewById<CommonEditText>(R.id.bird_feedback_input_b)
                    ?.addTextChangedListener(inputWatcher)
            } else {
                requireView().findViewById<EditText>(R.id.bird_feedback_input)
                    ?.addTextChangedListener(inputWatcher)
            }
        }
    }

    /**
     * Internal so that request callbacks can call it as well as onViewCreated. The dismiss runs in
     * a coroutine tied to the fragment's lifecycle, so it is dropped once that lifecycle has
     * ended.
     */
    internal fun onQueryInfoOrPageFailed() {
        ToastUtils.showShort(R.string.failed_information)
        lifecycleScope.launch { dismiss() }
    }

    /**
     * Page mode: screen height minus status bar, keyboardHeight and toolbar height, with round
     * corners and 0.5 dim; for example, 2400 - 80 - 48 - 168 = 2104 px. Otherwise the height is
     * the same sum minus the screen width, computed once, with square corners and no dim.
     */
    private fun adjustDialogHeight(isPage: Boolean, keyboardHeight: Int) {
        val bottomSheet = bottomSheetBehavior ?: return
        val layoutParams = binding.root.layoutParams
        val phoneHeight = ScreenUtils.getScreenHeight(requireContext())
        val phoneWidth = ScreenUtils.getScreenWidth(requireContext())
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(requireContext())
        if (isPage) {
            // full height
            val pageHeight = phoneHeight - statusBarHeight - keyboardHeight -
                    resources.getDimensionPixelSize(R.dimen.a4x_toolbar_height)
            layoutParams.height = pageHeight
        } else {
            // part height
            if (dialogHeight == 0) {
                dialogHeight = phoneHeight - statusBarHeight - keyboardHeight - phoneWidth -
                        resources.getDimensionPixelSize(R.dimen.a4x_toolbar_height)
            }
            layoutParams.height = dialogHeight
        }
        binding.root.layoutParams = layoutParams
        // Expands again after each size change so the sheet shows at its new height.
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        binding.root.background = ContextCompat.getDrawable(
            requireContext(),
            if (isPage) {
                // The dim amount is set as a side effect while the background drawable is chosen.
                dialog?.window?.setDimAmount(0.5f)
                R.drawable.shape_bottom_sheet_background_round
            } else {
                dialog?.window?.setDimAmount(0f)
                R.drawable.shape_bottom_sheet_background_rect
            }
        )
    }

    /**
     * Not draggable, so the user can't drag the sheet down; it closes through close, back or
     * dismiss, and is expanded at once.
     */
    private fun configureBottomSheet() {
        bottomSheetBehavior?.apply {
            isDraggable = false
            isHideable = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Does nothing when the loading dialog was never created or is already hidden.
     */
    internal fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Each edit cancels the pending search, clears the chosen search result and the result list,
     * and switches between options and results by whether the trimmed text is empty. Only
     * non-blank text starts a new search, and its Job is kept so the next edit can cancel it; for
     * example, typing "ro" and then "rob" quickly drops the first search's list update.
     */
    private val inputWatcher = object : TextWatcher {
        var delayLaunch: Job? = null
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        override fun afterTextChanged(s: Editable?) {
            delayLaunch?.cancel(CancellationException("reset input cancel"))
            setSelectedStdItem(null)
            birdSearchedAdapter.setNewData(null)
            // Read from the view rather than from s, so both input variants are handled the same
            // way.
            val isInput = getFeedbackInputText().isNotEmpty()
            switchEditAndChooseState(isInput)
            val newText = s?.trim() ?: return
            if (newText.isEmpty()) return
            delayLaunch = setFeedbackListInfo()
        }
    }

    /**
     * Builds the option list in this order: a suggestions title with one row per model when the
     * list is non-empty; then an other-options title; createOtherOption with 2, only when a
     * species was recognized; and always createOtherOption with 1. For example, null with a
     * recognized name gives three rows.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    internal fun showSuggestions(suggestList: List<BirdModel>?) {
        // Leaves the list unchanged when the fragment is detached.
        val context = context ?: return
        val suggestOptions = ArrayList<BirdOption>()
        suggestList?.let {
            if (suggestList.isNotEmpty()) {
                suggestOptions.add(
                    BirdOption.createTitle(
                        GlobalSwap.string(R.string.bird_suggested_species_title, context),
                        resources.getDimensionPixelSize(R.dimen.dp_16)
                    )
                )
                suggestList.forEach { suggestOptions.add(BirdOption.createBirdInfo(it)) }
            }
        }
        suggestOptions.add(
            BirdOption.createTitle(
                GlobalSwap.string(R.string.bird_other_options_title, context),
                resources.getDimensionPixelSize(R.dimen.dp_16)
            )
        )
        if (originStdName.isNotEmpty()) {
            suggestOptions.add(
                BirdOption.createOtherOption(
                    context,
                    2
                )
            )
        }
        suggestOptions.add(
            BirdOption.createOtherOption(context, 1)
        )
        chooseSpeciesAdapter?.setNewData(suggestOptions)
    }

    /**
     * The list and detail panes close the sheet. From feedback, the sheet closes when no species
     * was ever recognized, since there is no detail to return to. Otherwise the keyboard is hidden
     * and the detail pane shown again, not in its loading state.
     */
    private fun handleBack() {
        when (pageInfo) {
            PageInfo.LIST -> {
                dismiss()
            }

            PageInfo.DETAIL -> {
                dismiss()
            }

            PageInfo.FEEDBACK -> {
                if (originStdName.isEmpty()) {
                    dismiss()
                } else {
                    dialog?.window?.let { window ->
                        val windowInsetsController = WindowCompat.getInsetsController(window, binding.root)
                        windowInsetsController.hide(WindowInsetsCompat.Type.ime())
                    }
                    updateDetailPageState(false)
                }
            }
        }
    }

    /**
     * The click is tracked every time, but the browser opens only on the detail pane once its bird
     * is known, using the bird's match name.
     */
    private fun onWikiClicked() {
        view?.findViewById<TextView>(R.id.bird_detail_wiki)?.let {
            Tracker.postTrack(it, SpmEventType.CLK)
        }

        if (detailBird != null && pageInfo == PageInfo.DETAIL) {
            BirdRecognizeCore.getInstance().toWikiBrower(
                requireContext(),
                detailBird?.matchName ?: ""
            )
        }
    }

    /**
     * Shared by both pane switches. beginDelayedTransition animates the visibility changes made on
     * the root right after it.
     */
    private val transitionSet = TransitionSet().apply {
        addTransition(Slide())
        addTransition(Fade())
    }

    /**
     * Shows the detail pane and hides list and feedback. When isLoading is true, the content and
     * title are hidden and the spinner is shown. When false, content and title are shown, the
     * spinner is hidden and an exposure event is posted for the detail pane.
     */
    private fun updateDetailPageState(isLoading: Boolean) {
        pageInfo = PageInfo.DETAIL
        view?.findViewById<ConstraintLayout>(R.id.root_view)?.let {
            TransitionManager.beginDelayedTransition(it, transitionSet)
        }
        if (isLoading) {
            view?.findViewById<LinearLayout>(R.id.bird_detail_root)?.isInvisible = true
            view?.findViewById<FrameLayout>(R.id.bird_loading)?.isVisible = true
            view?.findViewById<TextView>(R.id.ai_bird_title)?.isInvisible = true
        } else {
            view?.findViewById<LinearLayout>(R.id.bird_detail_root)?.let { view ->
                view.isVisible = true
                Tracker.postTrack(view, SpmEventType.EXP)
            }
            view?.findViewById<TextView>(R.id.ai_bird_title)?.isVisible = true
            view?.findViewById<FrameLayout>(R.id.bird_loading)?.isVisible = false
        }
        view?.findViewById<TextView>(R.id.ai_bird_title)
            ?.setText(GlobalSwap.string(R.string.bird_list_title))

        view?.findViewById<LinearLayout>(R.id.bird_list_root)?.isVisible = false
        view?.findViewById<LinearLayout>(R.id.bird_feedback_root)?.isVisible = false
    }

    /**
     * Internal so that the detail callback can reach it. Loads the wiki icon, or the argument icon
     * when the wiki icon is null, sets the title, shows the description or the empty state, then
     * leaves loading.
     */
    internal fun toDetailPage(birdModel: BirdModel) {
        detailBird = birdModel
        context?.let { context ->
            Glide.with(context)
                .load(birdModel.wikiBirdIcon ?: originBirdIcon)
                .transform(GlideCircleTransform(context))
                .into(view?.findViewById<ImageView>(R.id.bird_detail_icon)!!)
        }
        view?.findViewById<TextView>(R.id.bird_detail_title)?.text = birdModel.matchName
        // A null or empty description shows the empty state in place of the content.
        if (!birdModel.wikiBirdDesc.isNullOrEmpty()) {
            binding.birdDetailContentContainer.isVisible = true
            binding.birdDetailEmpty.root.isVisible = false
            // Html.fromHtml renders the description's markup as styled text.
            binding.birdDetailDesc.text = Html.fromHtml(birdModel.wikiBirdDesc)
        } else {
            binding.birdDetailContentContainer.isVisible = false
            binding.birdDetailEmpty.root.isVisible = true
            // Clears the text so that an earlier bird's description isn't left behind the hidden
            // container.
            binding.birdDetailDesc.text = ""
        }
        updateDetailPageState(false)
    }

    /**
     * Only swaps pane visibility and title; the input, the selections and the option list are left
     * as they are.
     */
    private fun showFeedbackPage() {
        pageInfo = PageInfo.FEEDBACK
        view?.findViewById<ConstraintLayout>(R.id.root_view)?.let {
            TransitionManager.beginDelayedTransition(it, transitionSet)
        }

        view?.findViewById<TextView>(R.id.ai_bird_title)?.isVisible = true
        view?.findViewById<TextView>(R.id.ai_bird_title)?.setText(R.string.edit_species_btn)

        view?.findViewById<LinearLayout>(R.id.bird_list_root)?.isVisible = false
        view?.findViewById<LinearLayout>(R.id.bird_detail_root)?.isVisible = false
        view?.findViewById<LinearLayout>(R.id.bird_feedback_root)?.isVisible = true
    }

    private fun onOptionSelected(data: BirdOption) {
        // Only item type 2 counts as a choice; any other type leaves the selection unchanged.
        if (data.itemType == 2) {
            selectedOption = data
            updateFeedbackButton()
        }
    }

    private fun onSearchItemClicked(
        adapter: BaseQuickAdapter<*, *>,
        position: Int
    ) {
        KeyboardUtils.hideSoftInput(requireActivity())
        val selectedItem = adapter.data[position] as BirdSearchedModel
        setSelectedStdItem(selectedItem)
        // Shows the local type name for normal local types, otherwise the match name.
        val showStdName = if (selectedItem.isLocalTypeNormal) {
            selectedItem.localTypeName
        } else {
            selectedItem.matchName
        }

        // The watcher is detached while the text is set, so filling in the chosen name doesn't
        // clear the selection or start a new search. The cursor is moved to the end.
        if (AppFuntionHelper.isKIWIBIT()) {
            view?.findViewById<CommonEditText?>(R.id.bird_feedback_input_b)?.let {
                it.removeTextChangedListener(inputWatcher)
                it.text = showStdName ?: ""
                it.setSelection(showStdName?.length ?: 0)
                it.addTextChangedListener(inputWatcher)
            }
        } else {
            view?.findViewById<EditText?>(R.id.bird_feedback_input)?.let {
                it.removeTextChangedListener(inputWatcher)
                it.setText(showStdName)
                it.setSelection(showStdName?.length ?: 0)
                it.addTextChangedListener(inputWatcher)
            }
        }
    }

    private fun updateFeedbackButton() {
        view?.findViewById<TextView>(R.id.bird_feedback_click)
            ?.isEnabled = selectedStdItem != null || selectedOption != null
    }

    /**
     * Returns the trimmed text of the input the build uses, or an empty string when that view is
     * gone.
     */
    internal fun getFeedbackInputText(): String {
        return if (AppFuntionHelper.isKIWIBIT()) {
            view?.findViewById<CommonEditText?>(R.id.bird_feedback_input_b)?.text?.trim()
                ?: ""
        } else {
            view?.findViewById<EditText?>(R.id.bird_feedback_input)?.text?.trim()?.toString()
                ?: ""
        }
    }

    private fun setSelectedStdItem(selectedItem: BirdSearchedModel?) {
        selectedStdItem = selectedItem
        updateFeedbackButton()
    }

    /**
     * Typing hides the options, resets their check state and clears selectedOption, so a typed
     * search and a chosen option are never both selected. Empty input shows the options again and
     * hides the results.
     */
    private fun switchEditAndChooseState(isInput: Boolean) {
        if (isInput) {
            editOptionsList?.isGone = true
            chooseSpeciesAdapter?.resetCheckState()
            selectedOption = null
            updateFeedbackButton()
            view?.findViewById<RecyclerView?>(R.id.bird_feedback_list)?.isVisible = true
        } else {
            editOptionsList?.isVisible = true
            view?.findViewById<RecyclerView?>(R.id.bird_feedback_list)?.isGone = true
        }
    }

    /**
     * Searches off the main thread for at most 10 names matching the current input, then replaces
     * the result list on the main thread. A null result is passed on as null.
     */
    private fun setFeedbackListInfo(): Job {
        val input = getFeedbackInputText()
        return lifecycleScope.launch(DispatcherProvider.worker()) {
            // query birds matching the input
            val matchBirds = BirdRecognizeCore.getInstance().fuzzySearchBirdName(input, 10)

            withContext(Dispatchers.Main) {
                birdSearchedAdapter.setNewData(matchBirds?.toMutableList())
            }
        }
    }

    /**
     * The corrected name comes from the search result when one is chosen, otherwise from the
     * option. The other-option type is 0 for a search result; for example, an option with type 2
     * and no search result sends its birdStdName with only the second flag true.
     */
    private fun submitCorrectedBirdInfo() {
        val stdName = if (selectedStdItem != null) {
            selectedStdItem?.stdName ?: ""
        } else {
            selectedOption?.birdStdName ?: ""
        }
        val otherOptionType = if (selectedStdItem != null) 0 else (selectedOption?.otherOptionType
            ?: 0)
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext())
        }
        loadingDialog!!.show()
        // The loading dialog is hidden in finally, so it closes even when editBirdName throws; the
        // exception still propagates in the coroutine.
        lifecycleScope.launch {
            // Other option 1 is "not a bird", 2 is "unknown bird".
            val success = try {
                BirdRecognizeCore.getInstance().editBirdName(
                    this@AiBirdAnalysisBottomSheetFragment.traceId,
                    stdName,
                    originStdName,
                    otherOptionType == 1,
                    otherOptionType == 2
                )
            } finally {
                dismissLoadingDialog()
            }
            // On failure the sheet stays open with its selection kept, so the user can submit
            // again.
            if (success) {
                ToastUtils.showShort(R.string.bird_misrecognized_feedback)
                dismiss()
            } else {
                ToastUtils.showShort(R.string.bird_network_error_retry)
            }
        }
    }
}
