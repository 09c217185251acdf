/*
 * Activity that lets the user pick files. It reads an allowed-extension list and a start directory
 * from the intent, lists that directory's subdirectories and matching files, and lets the user
 * move into a directory by tapping it. The select button returns the absolute paths of the checked
 * files. files and the adapter's names are kept index-aligned, so a list position maps straight to
 * its File.
 */
package cn.welravia.sqxxh.gridinfo.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.welravia.sqxxh.zz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件选择：列出目录中扩展名允许的文件（可进入子目录），多选后返回路径列表
 */
public class PictureChooseForm extends Activity {

	private ListView listView;
	/**
	 * Holds the same order as the displayed names; show() rebuilds it for each directory.
	 */
	private List<File> files = new ArrayList<File>();
	private List<String> allow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fileselector_activity);
		// Extensions are separated by "|" and compared in lower case; for example "JPG|png" allows
		// both "photo.jpg" and "a.PNG".
		allow = Arrays.asList(getIntent().getStringExtra("key_fileextend_allow").toLowerCase().split("\\|"));
		listView = (ListView) findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In multiple-choice mode a tap also toggles the check mark, so directories can be
				// checked; they are filtered out when the result is built.
				if (files.get(position).isDirectory()) {
					show(files.get(position));
				}
			}
		});
		findViewById(R.id.selectBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String> selected = new ArrayList<String>();
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				for (int i = 0; i < files.size(); i++) {
					// Only positions checked in the currently shown directory count, because
					// show() clears the choices on each navigation.
					if (checked.get(i) && files.get(i).isFile()) {
						selected.add(files.get(i).getAbsolutePath());
					}
				}
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("key_result_selected_filelist", selected));
				finish();
			}
		});
		show(new File(getIntent().getStringExtra("key_init_file_dir")));
	}

	private void show(File dir) {
		files.clear();
		List<String> names = new ArrayList<String>();
		// listFiles returns null for an unreadable or non-directory path; the screen then shows an
		// empty list with that path as its title.
		File[] list = dir.listFiles();
		if (list != null) {
			// Entries are sorted by File's path ordering before filtering.
			Arrays.sort(list);
			for (File f : list) {
				String name = f.getName();
				// A name with no dot is matched on its whole name, since lastIndexOf gives -1 and
				// substring then starts at 0; a file named "png" passes when "png" is allowed.
				if (f.isDirectory() || allow.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
					files.add(f);
					names.add(f.isDirectory() ? name + "/" : name);
				}
			}
		}
		setTitle(dir.getAbsolutePath());
		// Choices are cleared because the old checked positions would otherwise point at entries
		// of the new directory.
		listView.clearChoices();
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
	}
}
