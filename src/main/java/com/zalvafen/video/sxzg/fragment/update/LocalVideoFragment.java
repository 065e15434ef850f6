/*
 * Lists the device's folders that hold video files and, when one is tapped, lists and plays the
 * videos directly inside it. On creation a ScanStorageTask walks the storage tree in the
 * background and publishes one batch per folder that holds video files. Each batch becomes a
 * folder row with a thumbnail and a count. Tapping a row hides the folder list, shows the path bar
 * and starts a ScanFolderTask that feeds videos into the second list. Tapping the path bar returns
 * to the folders. Both tasks share the folders, videos and scanTask fields, which are only touched
 * on the UI thread in the task callbacks.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.content.Intent;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoPlayerLandActivity;
import com.zalvafen.video.sxzg.adapter.FileVideoAdapter;
import com.zalvafen.video.sxzg.adapter.LocalVideoAdapter;
import com.zalvafen.video.sxzg.beans.FileVideo;
import com.zalvafen.video.sxzg.beans.LocalVideoTemp;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoFragment extends BaseFragment {
	private View rootView;
	private ListView folderList;
	private View folderFooter;
	private LocalVideoAdapter folderAdapter;
	private List<LocalVideoTemp> folders;
	private TextView noDataView;
	private TextView pathView;
	private ListView videoList;
	private View videoFooter;
	private FileVideoAdapter videoAdapter;
	private List<FileVideo> videos;
	/**
	 * The folder scan in progress, or null when a tapped folder may start a new one.
	 */
	private ScanFolderTask scanTask;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params from a container are not applied.
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.download_localvideo, null, false);
		initRootView(rootView);
		// As on the other download pages, the base views are set up before initViews.
		initBaseViews();
		// Runs before initViews, so scanTask is null before any folder can be tapped.
		loadData();
		initViews();
		return rootView;
	}

	/** A new view holds no folder scan of an earlier one, so the first folder tapped is scanned. */
	private void loadData() {
		scanTask = null;
	}

	private void initViews() {
		folderList = (ListView) rootView.findViewById(R.id.list);
		noDataView = (TextView) rootView.findViewById(R.id.downloaded_local_nodata);
		pathView = (TextView) rootView.findViewById(R.id.tv_local_path);
		videoList = (ListView) rootView.findViewById(R.id.list1);
		folders = new ArrayList<LocalVideoTemp>();
		folderAdapter = new LocalVideoAdapter(getActivity(), folders);
		folderFooter = getActivity().getLayoutInflater().inflate(R.layout.downloadactivity_refresh_footer,null);
		// The footer is a loading row shown until the storage scan ends; the count check keeps it
		// from being added twice.
		if (folderList.getFooterViewsCount() == 0) {
			folderList.addFooterView(folderFooter);
		}
		folderList.setAdapter(folderAdapter);

		videoFooter = getActivity().getLayoutInflater().inflate(
				R.layout.downloadactivity_refresh_footer, null);
		// Folder rows arrive one by one through onProgressUpdate while this scan runs.
		new ScanStorageTask().execute();
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the folder count belong to the footer row, so tapping the
				// footer does nothing.
				if (position >= folders.size()) return;
				videoList.setVisibility(View.VISIBLE);
				pathView.setVisibility(View.VISIBLE);
				pathView.setText(folders.get(position).getPath());
				folderList.setVisibility(View.GONE);
				// The same list object is cleared and reused, so an adapter built on it always
				// sees the current videos.
				if (videos == null) {
					videos = new ArrayList<FileVideo>();
				} else {
					videos.clear();
				}
				videoAdapter = new FileVideoAdapter(getActivity(), videos);
				if (videoList.getFooterViewsCount() == 0) {
					videoList.addFooterView(videoFooter);
				}
				videoList.setAdapter(videoAdapter);
				// A new folder scan starts only when none is recorded. The path bar clears the
				// field when it returns to the folders.
				if (scanTask == null) {
					scanTask = new ScanFolderTask();
					scanTask.execute(folders.get(position).getPath());
				}

			}
		});
		videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps on the footer row, whose position equals the video count.
				if (position >= videos.size()) return;
				Bundle bundle = new Bundle();
				bundle.putString("title", videos.get(position).getFileName());
				bundle.putString("localVideoPath", videos.get(position)
						.getVideoPath());
				Intent videoPlayIntent = new Intent(getActivity(),
						VideoPlayerLandActivity.class);
				videoPlayIntent.putExtras(bundle);
				getActivity().startActivity(videoPlayIntent);
			}
		});
		
		pathView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				folderList.setVisibility(View.VISIBLE);
				videoList.setVisibility(View.GONE);
				pathView.setVisibility(View.GONE);
				// onCancelled is called directly, so the background loop keeps going. Its
				// isRunning flag turns false, which drops later results, and the shared video list
				// is cleared.
				if(scanTask!=null){
					scanTask.onCancelled();
					scanTask = null;
				}
			}
		});
	}

	/**
	 * Called once the storage scan ends. It leaves either the folder list or the no-data view
	 * visible, never both, and hides the video list and path bar.
	 */
	public void updateEmptyState() {
		// 没有本地视频目录时显示空视图
		if (folders != null && folders.size() != 0) {
			folderList.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			pathView.setVisibility(View.GONE);
			videoList.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
			pathView.setVisibility(View.GONE);
			videoList.setVisibility(View.GONE);
			folderList.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on a background thread and hands each found folder's video list to the UI thread as a
	 * progress value.
	 */
	private class ScanStorageTask extends AsyncTask<Void, List<File>, Void> {
		@Override
		protected void onProgressUpdate(List<File>... values) {
			addFolders(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			onScanFinished(result);
		}

		protected Void doInBackground(Void... voids) {
			return scanRoots(voids);
		}

		protected Void scanRoots(Void... voids) {
			// The two branches split on API level 18. On newer systems only the primary external
			// storage is walked. On older ones every root that CommonUtils reports is walked.
			if (android.os.Build.VERSION.SDK_INT > 17) {
				File rootDir = Environment.getExternalStorageDirectory();
				scanDirectory(rootDir);
			} else if (android.os.Build.VERSION.SDK_INT < 18) {
				List<File> roots = CommonUtils.getStorageRoots();
				scanFolders(roots);
			}
			return null;
		}

		/**
		 * Builds one folder row from a batch. For three videos in /sdcard/Movies, the row is named
		 * Movies, counts 3 and has the path /sdcard/Movies. The thumbnail is made from the first
		 * file on the UI thread.
		 */
		protected void addFolders(List<File>... values) {
			List<File> arr = values[0];
			if (arr != null && !arr.isEmpty() && arr.size() != 0) {
				LocalVideoTemp temp = new LocalVideoTemp();
				temp.setFirstVideoThumbnail(ThumbnailUtils
						.createVideoThumbnail(arr.get(0).getPath(),
								Thumbnails.MICRO_KIND));
				temp.setName(arr.get(0).getParentFile().getName());
				temp.setNumber(arr.size());
				temp.setPath(arr.get(0).getParent());
				folders.add(temp);
				folderAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Removes the loading footer and settles the empty state. It also drops any folder scan
		 * still recorded.
		 */
		protected void onScanFinished(Void voids) {
			super.onPostExecute(voids);
			updateEmptyState();
			if (scanTask != null) {
				scanTask.onCancelled();
				scanTask = null;
			}
			if (folderList.getFooterViewsCount() == 1) {
				folderList.removeFooterView(folderFooter);
			}
		}

		/**
		 * Recursive depth-first walk. Subfolders are scanned as they are met, and this folder's
		 * own videos are published once, after its last entry is handled. A folder with no
		 * entries, or with no readable video files, publishes nothing.
		 */
		private void scanDirectory(File rootDir) {
			List<File> list = new ArrayList<File>();
			if (rootDir == null || !rootDir.exists()) {
				return;
			}

			File[] files = rootDir.listFiles();
			if (files == null) {
				return;
			}

			for (int i = 0; i < files.length; ++i) {
				File file = files[i];
				if (file.isDirectory()) {
					scanDirectory(file);
				} else if (file.exists() && file.canRead()
						&& FileUtils.isVideoFile(file)) {
					list.add(file);
				}
				// The check runs on the last entry whatever its type, so a folder that ends with a
				// subfolder still publishes its own videos after that subfolder's batches.
				if (i == files.length - 1) {
					if (list.size() > 0) {
						publishProgress(list);
					}
				}
			}
		}

		/**
		 * Handles the top level of each root itself and recurses through scanDirectory, publishing
		 * one batch per folder. Missing or unlistable roots are skipped.
		 */
		private void scanFolders(List<File> roots) {
			if (roots == null || roots.size() <= 0) {
				return;
			}
			for (File rootDir : roots) {
				List<File> list = new ArrayList<File>();
				if (rootDir == null || !rootDir.exists()) {
					continue;
				}

				File[] files = rootDir.listFiles();
				if (files == null) {
					continue;
				}

				for (int i = 0; i < files.length; ++i) {
					File file = files[i];
					if (file.isDirectory()) {
						scanDirectory(file);
					} else if (file.exists() && file.canRead()
							&& FileUtils.isVideoFile(file)) {
						list.add(file);
					}
					if (i == files.length - 1) {
						if (list.size() > 0) {
							publishProgress(list);
						}
					}
				}

			}

		}
	}

	/**
	 * Lists only the files directly inside one folder, without recursion, and publishes one
	 * FileVideo at a time.
	 */
	private class ScanFolderTask extends AsyncTask<String, FileVideo, Void> {
		/**
		 * Turned false by onCancelled. After that, progress and completion callbacks are ignored,
		 * so a stale scan does not fill a cleared list.
		 */
		public boolean isRunning = true;
		@Override
		protected void onProgressUpdate(FileVideo... values) {
			if (isRunning) addVideo(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			if (isRunning) onScanDone(result);
		}
		
	     @Override  
	        protected void onPreExecute() {  
	            super.onPreExecute();  
	        }  
		protected Void doInBackground(String... voids) {
			return scanPath(voids);
		}

		protected Void scanPath(String... paths) {
			if (!TextUtils.isEmpty(paths[0])) {
				File file = new File(paths[0]);
				scanVideoFiles(file);
			}
			return null;
		}

		protected void onScanDone(Void voids) {
			super.onPostExecute(voids);
			if (videoList.getFooterViewsCount() == 1) {
				videoList.removeFooterView(videoFooter);
			}
		}

		/**
		 * Also reached by a direct call from this fragment, not only through AsyncTask
		 * cancellation.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			isRunning = false;
			videos.clear();
		}
		protected void addVideo(FileVideo... fileVideos) {
			videos.add(fileVideos[0]);
			videoAdapter.notifyDataSetChanged();
		}

		/**
		 * Builds each thumbnail, name, path and size on the background thread before publishing.
		 * This method does not recurse into subfolders.
		 */
		public void scanVideoFiles(File rootDir) {
			if (rootDir == null || !rootDir.exists() || rootDir.listFiles() == null) {
				return;
			}
			for (File file : rootDir.listFiles()) {
				if (file.exists() && file.canRead()
						&& FileUtils.isVideoFile(file)) {
					FileVideo fileVideo = new FileVideo();
					fileVideo.setThumbnail(ThumbnailUtils
							.createVideoThumbnail(file.getPath(),
									Thumbnails.MICRO_KIND));
					fileVideo.setFileName(file.getName());
					fileVideo.setVideoPath(file.getPath());
					// If the size cannot be read or formatted, the video is still published
					// without a size.
					try {
						fileVideo.setFileSize(CommonUtils.formatFileSize(CommonUtils.getFileLength(file)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(isRunning)publishProgress(fileVideo);
				}

			}
		}
	}
}
