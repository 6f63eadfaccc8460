/*
 * A file picker activity that starts at the filesystem root and lists each folder's subfolders and
 * its files whose names end in txt, doc or docx. showDirectory rebuilds the shared fileList
 * through buildFileList and binds it to the ListView, and onItemClick reads that same list by
 * position, so the two fixed rows must stay first. Picking a file broadcasts its path with action
 * com.dream.sendpath and finishes the activity.
 */
package com.dream.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dream.util.AnimationFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFilesUtil extends Activity implements
		AdapterView.OnItemClickListener {

	List fileList;
	ListView listView = null;
	/**
	 * Set before each showDirectory call, so goUp and the two header rows always work from the
	 * folder on screen.
	 */
	String currentPath = "/";

	private RelativeLayout txtLayout = null;

	private void goUp() {
		File f = new File(currentPath);
		f = f.getParentFile();
		// getParentFile gives null only at the root, so the same listing is redrawn after the
		// toast.
		if (f == null) {
			Toast.makeText(this, "已经是根目录", Toast.LENGTH_SHORT).show();
			showDirectory(currentPath);
		} else {
			currentPath = f.getAbsolutePath();
			showDirectory(currentPath);
		}
	}

	private void showDirectory(String folder) {
		setTitle("文件浏览器 > " + folder);
		fileList = buildFileList(folder);
		// When the folder can't be read on the very first call, fileList is still null and no
		// adapter is set.
		if (fileList != null) {
			SimpleAdapter ia = new SimpleAdapter(this, fileList,
					R.layout.file_row, new String[] { "name", "path", "img" },
					new int[] { R.id.name, R.id.desc, R.id.img });

			listView.setAdapter(ia);
			listView.setOnItemClickListener(this);
			listView.setSelection(0);
		}
	}

	// Keeps the previous list when the folder can't be read
	private List buildFileList(String folder) {
		File directory = new File(folder);
		File[] files = directory.listFiles();
		// Starts from the list already shown, which on the first call is null.
		List fileList = this.fileList;
		if (files != null) {
			fileList = new ArrayList();

			// First two rows: jump to root and go up one level
			Map item = new HashMap();
			item.put("name", "/");
			item.put("img", R.drawable.ic_launcher);
			item.put("path", "返回根目录");
			fileList.add(item);

			item = new HashMap();
			item.put("name", "..");
			item.put("img", R.drawable.ic_launcher);
			item.put("path", "返回上级目录");
			fileList.add(item);

			for (File f : files) {
				item = new HashMap();
				String name = f.getName();
				if (f.isDirectory()) {
					item.put("img", R.drawable.ic_launcher);
					item.put("name", name);
					// The full path stored here is what onItemClick reads back to decide whether
					// to open a folder or return a file.
					item.put("path", f.getPath());
					fileList.add(item);
				} else if (name.endsWith("txt") || name.endsWith("doc")
						|| name.endsWith("docx")) {
					item.put("img", R.drawable.wb_txt);
					item.put("name", name);
					item.put("path", f.getPath());
					fileList.add(item);
				}
			}
		}
		return fileList;
	}

	public void sendPath(String path) {
		Intent i = new Intent();
		i.setAction("com.dream.sendpath");
		i.putExtra("path", path);
		this.sendBroadcast(i);
	}

	public void closeUp(View view) {
		txtLayout.setVisibility(View.GONE);
		txtLayout.setAnimation(AnimationFactory.slideAnimation(0.0f, 1.0f));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_file);

		txtLayout = (RelativeLayout) findViewById(R.id.txt_rl);
		ImageView iv = (ImageView) findViewById(R.id.iv_back);
		iv.setOnClickListener(new SelectFilesBackClickListener(this));

		setTitle("文件浏览器");
		listView = (ListView) this.findViewById(R.id.itemlist);
		showDirectory(currentPath);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Log.i("FSExplorer", "item clicked! [" + position + "]");
		if (position == 0) {
			currentPath = "/";
			showDirectory(currentPath);
		} else if (position == 1) {
			goUp();
		} else {
			// Adapter rows and fileList share one order, so position indexes both; position 2 is
			// the first real entry.
			currentPath = (String) ((Map) fileList.get(position)).get("path");
			File f = new File(currentPath);
			if (f.isDirectory()) {
				showDirectory(currentPath);
			} else {
				Toast.makeText(this, currentPath, Toast.LENGTH_SHORT).show();
				// The broadcast goes out before finish closes the picker.
				this.sendPath(currentPath);
				this.finish();
			}
		}
	}

	public void openAl(View view) {
		txtLayout.setVisibility(View.VISIBLE);
		// Uses the reverse of closeUp's slide arguments.
		txtLayout.setAnimation(AnimationFactory.slideAnimation(1.0f, 0.0f));
	}

}
