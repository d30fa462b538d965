/*
 * A message-driven list of download items for the download screen, built for one of two modes.
 * Construction sets the mode, then initViews resolves the address helpers from the activity and
 * setupList wires the adapter, binders and a presenter chosen by mode. handleMessage turns item
 * taps and delete requests into state-based actions on either a VideoTask or a VideoDownloadItem,
 * while handleWhat turns broadcast codes into presenter updates. Results such as playback or an
 * invalid-address choice leave as messages through sendMessage rather than direct calls.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vividapplab.smooth.flight.browser2.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载页面中列表显示
 */
public class DownloadListView extends MessageView<VideoDownloadActivity> {

	
	public RecyclerView recyclerView;

	public DownloadPresenter presenter;

	public int mode;

	public PathResolver pathProvider;

	public UrlResolver urlProvider;

	public DownloadListView(Context context, int mode) {
		super(context);
		// The mode must be stored before initViews, because setupList picks the presenter from it.
		this.mode = mode;

		initViews();
	}


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.msg_download_handle_download:
			onAction((DownloadItem) msg.obj);
			break;
		case R.id.msg_download_show_delete_dialog:
			showDeleteDialog((DownloadItem) msg.obj);
			break;
		}
	}

	@Override
	public void handleWhat(int what) {
		// The presenter stays null when mode is neither 1 nor 2, and then every code is ignored.
		if (presenter == null) {
			return;
		}

		switch (what) {
		// An ad-loaded or data-changed code asks for a compare update, completion asks for a
		// flush, and any other code falls through to a full refresh.
		case R.id.poster_msg_ad_common_scene_loaded:
		case R.id.msg_download_data_set_changed:
			presenter.update(R.id.msg_browser_compare);
			break;
		case R.id.msg_video_download_status_complete:
			presenter.update(R.id.msg_browser_flush);
			break;
		default:
			presenter.refresh();
			break;
		}
	}


	public final void initViews() {
		// Once the layout has been inflated the view has children, so a second call returns early
		// instead of rebuilding the list and presenter.
		if (getChildCount() > 0) {
			return;
		}
		// These resolvers are kept for showInvalidAddressDialog, which turns a task's source URL
		// or a record's id into an address.
		pathProvider = activity.getPathResolver();
		urlProvider = activity.getUrlResolver();

		setContentLayout(R.layout.browser_privacy_site);
		recyclerView = findViewById(R.id.recycler_view_list);

		setupList();
	}

	public final void setupList() {
		WaitingItemBinder waitingBinder = new WaitingItemBinder();
		DownloadingItemBinder downloadingBinder = new DownloadingItemBinder();
		FinishedItemBinder finishedBinder = new FinishedItemBinder();

		// item view types mapped to their binders
		Map<Integer, ItemBinder> binders = new HashMap<>();
		// Keys are item view types; the adapter uses them to find the binder for each row.
		binders.put(1, waitingBinder);
		binders.put(2, downloadingBinder);
		binders.put(7, finishedBinder);

		ItemListener itemListener = new ItemListener();
		DownloadAdapter adapter = new DownloadAdapter(binders, itemListener);

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new ListItemAnimator());
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);

		ItemViewFactory viewFactory = new ItemViewFactory(activity);
		ListController listController = new ListController(viewFactory, recyclerView);
		// Mode 2 gets the finished-list presenter and mode 1 the manager presenter; for example, a
		// mode of 0 leaves the presenter null.
		if(mode == 2) {
			presenter = new FinishedPresenter(adapter, listController, itemListener);
		} else if(mode == 1) {
			presenter = new ManagerPresenter(adapter, listController, itemListener);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching sends an inner flush code so that listeners can react when the list leaves the
		// screen.
		sendWhat(R.id.msg_inner_flush);
	}

	public final void onAction(DownloadItem info) {
		// finished items can be played offline; everything else needs a network
		if (info.getState() == 4
				|| NetworkUtil.isConnected()) {
			// Items that are neither tasks nor records pass the network check but trigger nothing.
			if (info instanceof VideoTask) {
				handleTaskState((VideoTask) info);
			} else if (info instanceof VideoDownloadItem) {
				handleRecordState((VideoDownloadItem) info);
			}
		} else {
			ToastUtil.showError(activity, ResourceUtil.getString(activity,
					R.string.network_dis_conneted_tip));
		}
	}

	public final void handleTaskState(VideoTask task) {
		VideoDownloadPresenter downloader = activity.getVideoDownloadPresenter();
		// State 4 plays the local file, 6 starts, 5 pauses and 9 offers the invalid-address
		// dialog; any other state is ignored.
		switch (task.getState()) {
		case 4:
			playVideo(task.getLocalPath(), task.getTitle(), "");
			break;
		case 6:
			downloader.startTask(task.getId(), null);
			break;
		case 5:
			downloader.pauseTask(task.getId());
			break;
		case 9:
			showInvalidAddressDialog(task);
			break;
		}
	}

	public final void handleRecordState(VideoDownloadItem item) {
		// This mirrors handleTaskState for records, but it also tracks playback and routes start
		// and pause through the activity.
		switch (item.getState()) {
		case 4:
			DownloadTracker.trackPlay(item.getId());
			playVideo(item.getLocalPath(), item.getName(), "");
			break;
		case 6:
			activity.retryDownload(item);
			break;
		case 5:
			activity.pauseDownload(item);
			break;
		case 9:
			showInvalidAddressDialog(item);
			break;
		}
	}


	public final void showDeleteDialog(final DownloadItem info) {
		int title;
		int tip;
		// State 4 items get delete wording; every other state gets cancel wording.
		if (info.getState() == 4) {
			title = R.string.delete_video_title;
			tip = R.string.delete_video_tip;
		} else {
			title = R.string.cancel_download_title;
			tip = R.string.cancel_download_tip;
		}

		final ConfirmDialog dialog = new ConfirmDialog(getContext());
		dialog.setTitle(title);
		dialog.setTip(tip);
		// The confirm handler tracks the deletion before dispatching by type, and it dismisses the
		// dialog even when the item is neither type.
		dialog.setConfirmListener(view -> {
            DownloadTracker.trackDelete(info.getId());
            if (info instanceof VideoTask) {
                cancelTask((VideoTask) info);
            } else if (info instanceof VideoDownloadItem) {
                cancelRecord((VideoDownloadItem) info);
            }
            dialog.dismiss();
        });
		dialog.setCancelListener(view -> dialog.dismiss());
		dialog.show();
	}

	public final void cancelRecord(VideoDownloadItem record) {
		// State 4 deletes the record, while states 6, 5 and 9 cancel it; any other state does
		// nothing and shows no toast.
		switch (record.getState()) {
		case 4:
			ToastUtil.show(activity, ResourceUtil.getString(getContext(),
							R.string.cancel_download));
			activity.deleteDownload(record);
			break;
		case 6:
		case 5:
		case 9:
			ToastUtil.show(activity, ResourceUtil.getString(getContext(),
							R.string.cancel_download));
			activity.cancelDownload(record);
			break;
		}
	}

	public final void cancelTask(VideoTask task) {
		VideoDownloadPresenter downloader = activity.getVideoDownloadPresenter();

		switch (task.getState()) {
		case 4:
			ToastUtil.show(activity, ResourceUtil.getString(getContext(),
							R.string.del_video));
			downloader.deleteTask(task.getId());
			break;
		case 6:
		case 5:
		case 9:
			ToastUtil.show(activity, ResourceUtil.getString(getContext(),
							R.string.cancel_download));
			downloader.cancelTask(task.getId());
			break;
		}
	}

	public final void showInvalidAddressDialog(final DownloadItem item) {
		final AlertDialog dialog = new AlertDialog(getContext());
		dialog.setMessage(R.string.invalid_address_option);
		final String address;
		// The address is resolved once, before the dialog opens, and the confirm handler captures
		// it; an unknown item type sends an empty string.
		if (item instanceof VideoTask) {
			address = urlProvider.getAddress(((VideoTask) item).getSourceUrl());
		} else if (item instanceof VideoDownloadItem) {
			address = pathProvider.getAddress(item.getId());
		} else {
			address = "";
		}
		dialog.setConfirmListener(v -> {
            Message message = Message.obtain();
            message.what = R.id.msg_invalid_address;
            message.obj = address;
            sendMessage(message);
            dialog.dismiss();
        });
		dialog.show();
	}

	public final void playVideo(String localPath, String title,
			String detailUrl) {
		// The click is logged before the play message is built. The receiver of msg_play_video
		// reads the three bundle keys, and detailUrl is always empty from this class.
		Analytics.logEvent(activity, "fun", "click",
				"finished_manager_play_btn");
		Bundle bundle = new Bundle();
		bundle.putString("localPath", localPath);
		bundle.putString("title", title);
		bundle.putString("download_detail_url", detailUrl);

		Message msg = Message.obtain();
		msg.what = R.id.msg_play_video;
		msg.obj = bundle;
		sendMessage(msg);
	}

}
