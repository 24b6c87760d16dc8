/*
 * Downloads one file from a URL on its own thread, optionally unzips it, and reports the outcome
 * by writing NexusUtilsV9.mFileDownRet. That value is the byte count on success or an error code
 * from NexusUtilsV9 otherwise. The target root is external storage when it has room for three
 * times the expected size, else internal storage when that has room, else the download fails at
 * once. While running, it can drive the launcher activity's progress, success and failure reports.
 * Another thread may call pauseWork to abort it; the request flag is shared with the download loop
 * under this object's monitor.
 */
package com.rentevo.nexus2.xml;

import android.util.Log;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.nexus2.v9.NexusUtilsV9;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownThread extends Thread {

	private String mFileUrl, mFilePath, mFileName;
	private int mFileSize;

	/**
	 * Pause 중인지 여부에 대한 플래그 (0 = normal, 1 = pause, 2 = resume)
	 */
	private static final int NORMAL = 0;
	private static final int PAUSE = 1;
	private static final int RESUME = 2;

	/**
	 * Written by pauseWork and resumeWork and read by the download thread, always inside
	 * synchronized blocks or methods on this object.
	 */
	private int request = NORMAL;

	/**
	 * When false, no launcher UI report is made at all, including failures.
	 */
	private boolean isShowProgress;

	public FileDownThread(String fileUrl, String filePath, String fileName,
			int fileSize) {
		mFileUrl = fileUrl;
		mFilePath = filePath;
		mFileName = fileName;
		mFileSize = fileSize;
		isShowProgress = true;
	}

	public FileDownThread(String fileUrl, String filePath, String fileName,
			int fileSize, boolean _isShowProgress) {
		mFileUrl = fileUrl;
		mFilePath = filePath;
		mFileName = fileName;
		mFileSize = fileSize;
		isShowProgress = _isShowProgress;
	}

	@Override
	public void run() {
		if (isShowProgress) {
			CartoonWars2Launcher.getMyActivity().reportShowProgress(
					"File Downloading...");
		}

		Log.d("#Native#", "FileDownThread.java > GetFileFormHttp() Begin");
		Log.d("#Native#", "FileDownThread.java > GetFileFormHttp( "
				+ mFileUrl.toString() + ", " + mFilePath.toString() + ", "
				+ mFileName.toString() + ", " + mFileSize + " )");

		boolean issdcard = false;
		String Savepath;

		// The same space requirement is checked on both stores: for mFileSize 1000000 more than
		// 3000000 is needed, and a size of 0 uses 2048000 instead.
		if (NexusUtilsV9.getExteranlMemoryAvailableSize() > (mFileSize == 0 ? 2048000
				: (3 * mFileSize))) {
			Savepath = "/sdcard/rentevo/";
			issdcard = true;
		} else if (NexusUtilsV9.getAvailableInternalMemorySize() < (mFileSize == 0 ? 2048000
				: (3 * mFileSize))) {
			// Internal space too small: the error code is set and the thread returns before any
			// folder or file is created.
			NexusUtilsV9.mFileDownRet = NexusUtilsV9.ERROR_FAIL;
			Savepath = NexusUtilsV9.GetAbsolutPath();
			issdcard = false;
			if (isShowProgress) CartoonWars2Launcher.getMyActivity().reportFailure();
			return;
		} else {
			Savepath = NexusUtilsV9.GetAbsolutPath();
		}
		Log.d("#Native#", "FileDownThread.java > path = " + Savepath);

		boolean bZipFile = false;

		// matches() must fit the whole name, so the name has to end in "zip" after at least one
		// other character.
		if (mFileName.matches(".*.zip")) {
			bZipFile = true;
		}

		// 저장 경로에 해당 파일이름 맨이 밑 의 폴더 생성,
		int makeResult = NexusUtilsV9.makeFolder(issdcard, mFilePath);

		// Only a zip whose folder could not be made stops here; a non-zip file goes on to download
		// even when makeFolder returned a negative value.
		if (bZipFile && makeResult < 0) {
			// 만약 경로 생성이 잘 안됬는데 zip 파일이다 라고 한다면
			// 파일을 검색해 보고 해당파일이 있다면 FAIL
			// 없으면 폴더 생성 실패
			File file = new File(Savepath + mFilePath + mFileName);
			// A non-empty file already at the target path turns the folder failure into
			// ERROR_FAIL; otherwise it is reported as ERROR_MAKEFOLDER_FAIL.
			if (file.exists() && file.length() > 0) {
				NexusUtilsV9.mFileDownRet = NexusUtilsV9.ERROR_FAIL;
				if (isShowProgress) CartoonWars2Launcher.getMyActivity().reportFailure();
			} else {
				NexusUtilsV9.mFileDownRet = NexusUtilsV9.ERROR_MAKEFOLDER_FAIL;
				if (isShowProgress) CartoonWars2Launcher.getMyActivity().reportFailure();
			}

		} else {
			// Save 에 쓰기만 가능하다면 . 파일 다운 받아서 저장
			URL u;

			InputStream in = null;
			OutputStream out = null;
			int numWritten = 0;
			try {
				u = new URL(mFileUrl);
				Log.d("#Native#", "FileDownThread.java > Path = " + Savepath
						+ mFilePath + mFileName);
				// The output file is created before the connection opens, so a connection error
				// leaves a file, which the catch blocks delete.
				out = new BufferedOutputStream(new FileOutputStream(Savepath
						+ mFilePath + mFileName));
				URLConnection conn = u.openConnection();
				in = conn.getInputStream();
				// getContentLength returns -1 when the server sends no length; that case only
				// shows up as a mismatch in the log below.
				int lenghtOfFile = conn.getContentLength();
				byte[] buffer = new byte[2048];
				int numRead;

				if (isShowProgress) CartoonWars2Launcher.getMyActivity().reportStart(lenghtOfFile);

				// The pause flag is checked before each write of up to 2048 bytes, so a pause
				// stops the loop at the next chunk.
				while ((numRead = in.read(buffer)) != -1) {
					waitIfPauseRequest();
					out.write(buffer, 0, numRead);
					numWritten += numRead;
					if (isShowProgress) CartoonWars2Launcher.getMyActivity().reportProgress(
							numWritten);
				}
				Log.d("#Native#", "FileDownThread.java > while end");

				// A length mismatch is only logged; the download still counts as successful.
				if (lenghtOfFile != numWritten) {
					Log.e("#FileSize#",
							"FileDownThread.java > lenghtOfFile != numWritten");
					Log.e("#FileSize#", ">>>>> lenghtOfFile = "
							+ String.valueOf(lenghtOfFile));
					Log.e("#FileSize#",
							">>>>> numWritten = " + String.valueOf(numWritten));
				} else {
					Log.d("#FileSize#",
							"FileDownThread.java > lenghtOfFile == numWritten");
					Log.d("#FileSize#", ">>>>> lenghtOfFile = "
							+ String.valueOf(lenghtOfFile));
					Log.d("#FileSize#",
							">>>>> numWritten = " + String.valueOf(numWritten));
				}

				File file = new File(Savepath + mFilePath + mFileName);
				Log.d("#FileSize#", "FileDownThread.java > file.length()"
						+ String.valueOf(file.length()));
			} catch (InterruptedException exception) {
				exception.printStackTrace();
				File file = new File(Savepath + mFilePath + mFileName);
				if (file.exists()) {
					file.delete();
				}
				numWritten = NexusUtilsV9.ERROR_DOWNLOAD_FAIL;
				if (isShowProgress) CartoonWars2Launcher.getMyActivity().reportFailure();
			} catch (Exception exception) {
				exception.printStackTrace();
				File file = new File(Savepath + mFilePath + mFileName);
				if (file.exists()) {
					file.delete();
				}
				numWritten = NexusUtilsV9.ERROR_DOWNLOAD_FAIL;
				if (isShowProgress) CartoonWars2Launcher.getMyActivity().reportFailure();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}

			// A download of zero bytes still counts as success here, because only a negative value
			// blocks the report.
			if (isShowProgress && numWritten >= 0) CartoonWars2Launcher.getMyActivity().reportSuccess();

			// 만약 zip파일이라면 , 다운받은 zip 이 있다면 zip해제
			if (bZipFile && numWritten > 0) {
				if (isShowProgress) CartoonWars2Launcher.getMyActivity().reportUnziping();
				Log.d("#Native#", "FileDownThread.java > bZipFile = " + Savepath
						+ mFilePath + mFileName);
				if (!NexusUtilsV9.unZip(mFileName, mFilePath)) {
					numWritten = NexusUtilsV9.ERROR_UNZIP_FAIL;
					if (isShowProgress) CartoonWars2Launcher.getMyActivity().reportFailure();
				}
				if (isShowProgress && numWritten >= 0) CartoonWars2Launcher.getMyActivity().reportSuccess();
			}
			Log.d("#Native#", "FileDownThread.java > numWritten = "
					+ numWritten);

			// 다운로드 후 중지 요청이 있었으면 실패 처리
			try {
				// A pause seen after the loop finished still overrides a good byte count with
				// ERROR_FAIL, covering requests that arrive after the last read.
				if (this.GetPauseRequest()) {
					numWritten = NexusUtilsV9.ERROR_FAIL;
					if (isShowProgress) CartoonWars2Launcher.getMyActivity().reportFailure();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Publishes the final result for this branch; the earlier exits set mFileDownRet
			// themselves.
			NexusUtilsV9.mFileDownRet = numWritten;
		}
	}

	// 다운 중지 체크
	private void waitIfPauseRequest() throws InterruptedException {
		// aborts the download with an InterruptedException if pauseWork() has
		// been called
		synchronized (this) {
			// Throwing moves control to the download catch block, which deletes the partial file.
			if (this.request == PAUSE) {
				throw new InterruptedException();
			}
		}
	}

	// 다운 중지 데이터 리턴
	private boolean GetPauseRequest() throws InterruptedException {
		synchronized (this) {
			// Read under the same monitor as the writers, so a pause from another thread is
			// visible here.
			return (this.request == PAUSE);
		}
	}

	/**
	 * pauses the current task - called from another thread
	 */
	public synchronized void pauseWork() {
		// Only sets the flag; the download thread acts on it at its next chunk or at the check
		// after the loop.
		Log.d("#Native#", "FileDownThread.java > pauseWork()");
		this.request = PAUSE;
		notify();
	}

	/**
	 * resumes the current task - called from another thread
	 */
	public synchronized void resumeWork() {
		Log.d("#Native#", "FileDownThread.java > resumeWork()");
		// Resume changes the flag only when it is PAUSE; a download that has already thrown is not
		// restarted by this thread.
		if (this.request == PAUSE) {
			Log.d("#Native#", "FileDownThread.java > resumeWork() > RESUME");
			this.request = RESUME;
			notify();
		}
	}
}
