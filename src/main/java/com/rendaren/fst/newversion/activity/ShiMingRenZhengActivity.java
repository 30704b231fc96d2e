/*
 * Runs the real-name identity verification screen. On start it shows a loading dialog and fetches
 * the user's verification status on a background thread; a Handler on the UI thread then shows
 * either the submission form or the stored name, ID number and review state. In the form, each
 * side of the ID card comes from the camera or the gallery through onActivityResult and
 * startPhotoZoom into upImage, which fills the Base64 field chosen by isZheng. Submitting
 * validates the inputs and sends the name, ID number and both images on another background thread.
 */
package com.rendaren.fst.newversion.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.CustomDialog_UpImgUser;
import com.rendaren.fst.R;
import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.newversion.entity.RenZhengInfoEntity;
import com.rendaren.fst.newversion.network.ThreadRenZhengZhuangTai;
import com.rendaren.fst.newversion.network.ThreadShenFenRenZheng;
import com.rendaren.fst.newversion.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ShiMingRenZhengActivity extends AbsBaseActivity {

	private TextView titleTv;
	private ImageView backImg;
	/** 证件正面 **/
	private ImageView zhengImg;
	/** 证件反面 **/
	private ImageView fanImg;
	/** 真实姓名 **/
	private EditText realNameEt;
	/** 身份证 **/
	private EditText shenFengZhengNum;
	/** 提交实名认证 **/
	private Button commitRenZhengBtn;
	private View commitView;
	private View haveDataView;
	/** 认证状态 **/
	private TextView renZhengZt;
	/** 真实姓名 **/
	private TextView realNameTv;
	/** 身份证 **/
	private TextView sfzTv;
	/** 重新提交 ***/
	private View chongXinCommit;

	private Context context;
	/** loding **/
	private Dialog dialog;

	/**
	 * Request codes for startActivityForResult; NONE equals Activity.RESULT_CANCELED (0) and is
	 * compared against resultCode, not requestCode.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int NONE = 0;
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Set by the click handler before the picker dialog opens, so the result returned later goes
	 * to the front (true) or back (false) image and string.
	 */
	private boolean isZheng = true;
	public static final int PHOTOZOOM = 2; // 相册
	/**
	 * Captured photos go to the app's own cache folder as sfz.jpg, which other apps can't read; the
	 * camera writes it through FileProvider, and it is deleted once read.
	 */
	private File sImgPath;
	public static final String sImgSeparator = "/";
	public static final String sImgname = "sfz.jpg";
	/** 已输入姓名 true ******/
	private boolean isName = false;
	/** 已输入身份证号 true ******/
	private boolean isSfz = false;

	/**
	 * 证件正面图片Base64
	 */
	private String zheng = "";
	/**
	 * 证件背面图片Base64
	 */
	private String fan = "";

	@Override
	protected int getLayout() {
		return R.layout.activity_shi_ming_ren_zheng;
	}

	@Override
	protected void initView() {
		titleTv = (TextView) findView(R.id.titleTv);
		backImg = (ImageView) findView(R.id.backImg);
		zhengImg = (ImageView) findView(R.id.zhengImg);
		fanImg = (ImageView) findView(R.id.fanImg);
		realNameEt = (EditText) findView(R.id.realNameEt);
		shenFengZhengNum = (EditText) findView(R.id.shenFengZhengNum);
		commitRenZhengBtn = (Button) findView(R.id.commitRenZhengBtn);
		commitView = findView(R.id.commitView);
		haveDataView = findView(R.id.haveDataView);
		renZhengZt = (TextView) findView(R.id.renZhengZt);
		realNameTv = (TextView) findView(R.id.realNameTv);
		sfzTv = (TextView) findView(R.id.sfzTv);
		chongXinCommit = findView(R.id.chongXinCommit);
	}

	@Override
	protected void initData() {
		context = this;
		// Must be set before any camera click, because both the camera output URI and the file
		// read back in onActivityResult are built from it.
		sImgPath = getCacheDir();
		OnClickEvent oce = new OnClickEvent();
		titleTv.setText("身份认证");
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loding, null);
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
		// Stays up until the status handler dismisses it.
		dialog.show();
		backImg.setOnClickListener(oce);
		zhengImg.setOnClickListener(oce);
		fanImg.setOnClickListener(oce);
		commitRenZhengBtn.setOnClickListener(oce);
		// Must come after the setOnClickListener calls, because setting a listener makes a view
		// clickable again; this puts the button back into the disabled grey state until both
		// fields have text.
		selectBtn();

		realNameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field clears the flag, so the button is enabled only while both
				// watchers have last seen non-empty text.
				if (s != null && s.length() > 0 && !s.toString().equals("")) {
					isName = true;
				} else {
					isName = false;
				}
				selectBtn();
			}
		});
		shenFengZhengNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.length() > 0 && !s.toString().equals("")) {
					isSfz = true;
				} else {
					isSfz = false;
				}
				selectBtn();
			}
		});
		// Starts the status request only after the views and listeners are ready, since the
		// handler touches them.
		lodingView();
	}

	/*********************************** view **********************************************************/

	private void lodingView() {
		// Created on the main thread, so handleMessage runs on the UI thread and may change views
		// posted from the worker thread.
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2456://没有认证
					showCommit();
					dialog.dismiss();
					break;
				case 2457:// 认证
					// Result 0 switches back to the form right away, so the detail view is only
					// kept for result 1.
					showData();
					RenZhengInfoEntity re = (RenZhengInfoEntity) msg.obj;
					int result = re.getResult();
					switch (result) {
					case 0:
						showCommit();
						dialog.dismiss();
						break;
					case 1:
						showData();
						RenZhengInfoEntity.InfoEntity ri = re.getInfo();
						realNameTv.setText(ri.getRealname());
						sfzTv.setText("身份证:" + ri.getCardid());
						// Renzheng values other than 0, 1 or 2 leave the status text as it was.
						int pd = Integer.parseInt(ri.getRenzheng());
						switch (pd) {
						case 0:
							renZhengZt.setText("审核中");
							break;
						case 1:
							renZhengZt.setText("已认证");
							break;
						case 2:
							renZhengZt.setText("未通过");
							// The resubmit link only gets a listener after a rejection, so it does
							// nothing while the request is under review or approved.
							chongXinCommit.setOnClickListener(new OnClickEvent());
							break;
						}
						dialog.dismiss();
						break;
					}
					break;
				}
			}
		};
		// The worker gets the handler and the user id and reports back through the handler.
		new Thread(new ThreadRenZhengZhuangTai(h, getUserId_2())).start();
	}

	private void showData() {
		commitView.setVisibility(View.GONE);
		haveDataView.setVisibility(View.VISIBLE);
	}

	private void showCommit() {
		commitView.setVisibility(View.VISIBLE);
		haveDataView.setVisibility(View.GONE);
	}

	/**
	 * 根据输入状态切换提交按钮
	 */
	private void selectBtn() {
		// Only changes clickability and colour; the commit click handler still checks both fields
		// again.
		if (isName && isSfz) {
			commitRenZhengBtn.setFocusable(true);
			commitRenZhengBtn.setClickable(true);
			commitRenZhengBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
		} else {
			commitRenZhengBtn.setFocusable(false);
			commitRenZhengBtn.setClickable(false);
			commitRenZhengBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
		}
	}

	/*********************************** data **********************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery returns 0, so no image slot is changed.
		if (resultCode != NONE) {
			if (requestCode == PHOTOHRAPH) {
				// Same path the camera was told to write to (cache dir plus sfz.jpg); deleting is
				// safe here because startPhotoZoom has already decoded it synchronously.
				File picture = new File(sImgPath + sImgSeparator + sImgname);
				startPhotoZoom(Uri.fromFile(picture));
				picture.delete();
			}

			if (requestCode == PHOTOZOOM) {
				if (data != null) {
					// The gallery returns the chosen image's content URI in data; a null intent is
					// ignored.
					startPhotoZoom(data.getData());
				}
			}
		}

	}

	public void startPhotoZoom(Uri uri) {
		try {
			// Decoded scaled down by a whole factor (to roughly 1280 px on its longer side), so a
			// full-size photo and its Base64 copy fit in memory.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Example: a 4000 px wide photo gives 4000/1280 + 1 = 4, decoding at a quarter size;
			// anything under 1280 px gives 1, full size. The decoder rounds non-powers of two down
			// to a power of two.
			options.inSampleSize = Math.max(options.outWidth, options.outHeight) / 1280 + 1;
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			upImage(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void upImage(Bitmap bitmap) {
		// The Base64 string is what gets submitted; the bitmap is only for display.
		String imgbyte = CommTools.bitmapToBase64(bitmap);
		if (isZheng) {
			zhengImg.setImageBitmap(bitmap);
			zheng = imgbyte;
		} else {
			fanImg.setImageBitmap(bitmap);
			fan = imgbyte;
		}
	}

	/*************************************** 监听 *****************************************************************************/
	private class OnClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every clickable view on the screen shares this one listener and is told apart by id.
			switch (v.getId()) {
			case R.id.backImg:// 返回
				finish();
				break;
			case R.id.chongXinCommit:// 重新提交
				showCommit();
				break;
			case R.id.fanImg:// 反面
				// Both photo options below return through onActivityResult, which reads this flag
				// to fill the back image.
				isZheng = false;
				CustomDialog_UpImgUser.Builder builder = new CustomDialog_UpImgUser.Builder(context);

				builder.setPositiveButton("拍照", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The camera writes the full-size photo to the FileProvider URI for
						// cache/sfz.jpg, overwriting any earlier capture.
						Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent_camera.putExtra(MediaStore.EXTRA_OUTPUT,
								FileProvider.getUriForFile(context, "com.rendaren.fst.fileprovider", new File(sImgPath, sImgname)));
						startActivityForResult(intent_camera, PHOTOHRAPH);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("相册", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent_photobox = new Intent(Intent.ACTION_PICK, null);
						intent_photobox.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
						startActivityForResult(intent_photobox, PHOTOZOOM);
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;
			case R.id.zhengImg:// 正面
				// Same flow as the back image, but results fill zhengImg and zheng.
				isZheng = true;
				CustomDialog_UpImgUser.Builder builder2 = new CustomDialog_UpImgUser.Builder(context);
				builder2.setPositiveButton("拍照", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent_camera.putExtra(MediaStore.EXTRA_OUTPUT,
								FileProvider.getUriForFile(context, "com.rendaren.fst.fileprovider", new File(sImgPath, sImgname)));
						startActivityForResult(intent_camera, PHOTOHRAPH);
						dialog.dismiss();
					}
				});

				builder2.setNegativeButton("相册", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent_photobox = new Intent(Intent.ACTION_PICK, null);
						intent_photobox.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
						startActivityForResult(intent_photobox, PHOTOZOOM);
						dialog.dismiss();
					}
				});
				builder2.create().show();
				break;
			case R.id.commitRenZhengBtn:// 提交认证
				// The checks run in order, and the first failure shows a toast and stops: empty
				// name or ID, a missing photo, a name that is not Chinese, then an ID that is not
				// exactly 18 letters or digits.
				String name = realNameEt.getText().toString();
				String sfz = shenFengZhengNum.getText().toString();
				if (StringUtil.isEmpty(name) || StringUtil.isEmpty(sfz)) {
					customToast(false, "请输入您的姓名和身份证号码");
					break;
				}
				if (StringUtil.isEmpty(zheng) || StringUtil.isEmpty(fan)) {
					customToast(false, "请设置有效图片");
					break;
				}
				boolean isChineseName = StringUtil.isChinese(name);
				if (!isChineseName) {
					customToast(false, "请输入中文名字");
					break;
				}
				boolean isNumberLetter = StringUtil.isNumberLetter(sfz);
				// Example: "11010119900307123X" passes with 18 characters; 15-character or
				// punctuated IDs are rejected.
				if (!isNumberLetter || sfz.length() != 18) {
					customToast(false, "请输入正确的身份证格式");
					break;
				}
				// Reuses the loading dialog as a busy indicator while the upload runs.
				dialog.show();
				Handler h = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 2456:// 失败
							RetMsgInfo_int r = (RetMsgInfo_int) msg.obj;
							customToast(false, r.getMessage());
							dialog.dismiss();
							break;
						case 2457:// 认证
							RetMsgInfo_int ri = (RetMsgInfo_int) msg.obj;
							customToast(true, ri.getMessage());
							dialog.dismiss();
							// Success closes the screen after the toast; failure keeps it open so
							// the user can correct and resubmit.
							finish();
							break;
						}
					}
				};
				// The name, ID number and both Base64 images are taken as they were when this
				// click passed validation.
				new Thread(new ThreadShenFenRenZheng(getUserId_2(), name, sfz, zheng, fan, h)).start();
				break;
			}
		}

	}
}
