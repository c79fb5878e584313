// Stand-in for the de.eldelia.android.ilarkesto library: static helpers for plain Android tasks.
package de.eldelia.android.ilarkesto;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import java.io.File;

public class Android {

	public static File getInternalFile(Context context, String name) {
		return new File(context.getFilesDir(), name);
	}

	public static boolean isAppRunningInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.pid == Process.myPid())
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return false;
	}

	public static String text(Context context, int resId, Object... args) {
		return context.getString(resId, args);
	}

	public static void startActivity(Context context, Class<?> activityClass) {
		context.startActivity(new Intent(context, activityClass));
	}

	public static void copyToClipboard(Context context, String label, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
	}

	public static CharSequence readFromClipboard(Context context) {
		ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		return clip == null ? null : clip.getItemAt(0).coerceToText(context).toString();
	}

	public static void sendText(Context context, String chooserTitle, String text, String subject) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		context.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	public static File getDownloadsDir(Context context) {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

	public static void showAlertDialog(CharSequence title, View content) {
		showAlertDialog(title, content, null);
	}

	public static void showAlertDialog(CharSequence title, View content, DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(content.getContext()).setTitle(title).setView(content)
				.setPositiveButton(android.R.string.ok, onOk).show();
	}

	public static void startFileBrowser(Context context, File dir) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(dir), "resource/folder");
		context.startActivity(intent);
	}

	public static void startFileChooser(Activity activity, int requestCode, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(mimeType);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(intent, requestCode);
	}

}
