package com.fenvonix.bus.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载网络图片
 */
public class ImageLoader {

	private String url;
	private ImageView imageView;
	private byte[] imageData;

	// 更新UI
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the looper of the thread that created this loader; loadImage creates one per
			// call, so it must be called on the UI thread for setImageBitmap.
			if (msg.what == 1 && imageData != null) {
				// 将网络资源转换成位图
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0,
						imageData.length);
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	// 联网线程
	Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			// 异常处理
			try {
				// 使用URL连接
				HttpURLConnection connection = (HttpURLConnection) new URL(url)
						.openConnection();

				connection.setRequestMethod("GET");//设置请求方法为GET
				connection.setReadTimeout(10 * 1000);//设置读取超时时间为10秒

				//如果服务器返回的响应码为200，那么就读取流中的数据
				if (connection.getResponseCode() == 200) {

					//获得服务器响应的数据输入流
					InputStream inputStream = connection.getInputStream();

					//定义一个ByteArrayOutputStream的对象，将获得的inputStream转化成bytearray
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

					//定义一个长度为1024的缓存数据，存放从服务器上获得到的数据
					byte[] buffer = new byte[1024];

					int len = 0;//定义一个临时的长度

					//循环获取服务中读取来的数据
					while ((len = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, len);//将buffer中的数据写到outputStream对象中的内部缓存区中

					}
					// The whole body is held in memory before decoding.
					imageData = outputStream.toByteArray();//初始化数组，将服务器中读取到的二进制数据转化成比特数组

					outputStream.close();
					inputStream.close();

					//定义一个Message对象message，用于Handler与UI线程交互
					Message message = new Message();

					message.what = 1;//定义消息的类型为1(整形)

					handler.sendMessage(message);	//Handler发送消息
				}
			} catch (IOException e) {
				// On an I/O failure or a response other than 200, no message is sent and the image
				// stays unchanged.
				e.printStackTrace();
			}

		}
	};

	/**
	 * 在后台线程加载图片
	 * 
	 * @param url
	 *            链接地址
	 * @param imageView
	 *            ImageView实例化对象（图片控件）
	 */
	public void loadImage(String url, ImageView imageView) {
		ImageLoader task = new ImageLoader();
		task.url = url;
		task.imageView = imageView;
		// Each call uses its own loader, so concurrent loads do not share url, imageView or imageData.
		new Thread(task.downloadTask).start();
	}

	public void load(String url, ImageView imageView) {
		loadImage(url, imageView);
	}

}
