/*
 * Sends requests to the ad server, either as SOAP 1.1 calls through ksoap2 carrying one string
 * property named data, or as plain HTTP GET or form POST whose response body is read into a
 * String. Each postData variant only picks an endpoint URL and delegates to postSoap. Every method
 * returns null instead of throwing when anything fails. The constructor turns off HTTP keep-alive
 * for the whole process, so that setting is in place once any instance exists.
 */
package com.bridatix.together;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All online tasks
 * 
 */
public class LoadDateService {

	/**
	 * URL serves as both the endpoint and the SOAPAction, and the response's string form becomes
	 * the result; any error, including a timeout after 20000 ms, is printed and yields null.
	 */
	private static String postSoap(String METHOD_NAME, String data, String URL) {
		String result = null;
		try {
			Diary.out("METHOD_NAME = " + METHOD_NAME);
			Diary.out("data = " + data);
			// The request uses an empty namespace, and dotNet mode changes how ksoap2 writes the
			// envelope for the service.
			SoapObject request = new SoapObject("", METHOD_NAME);
			// 设置请求参数
			request.addProperty("data", data);
			// 生成调用WebService方法的SOAP请求信息,并指定SOAP版本
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyIn = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = new HttpTransportSE(URL, 20000);
			ht.debug = true;
			// 调用webservice
			ht.call(URL, envelope);
			// 获取返回的结果
			Diary.out("detail = " + envelope.getResponse());
			// getResponse is read twice, once for the log line and once for the returned value.
			result = (envelope.getResponse()).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 创建新WebService提供者
	 */
	public LoadDateService() {
		// This is a system property, so it affects every later HttpURLConnection in the process,
		// not only this instance.
		System.setProperty("http.keepAlive", "false");
	}
	
	
	/*
	 * HttPost获取信息接口
	 */
	protected String postD(String str, String data) {
		HttpURLConnection connection = null;
		String inputStr = null;
		InputStream in = null;
		ByteArrayOutputStream outputMsm = null;
		try {
			Diary.out("http = " + str + "data=" + data);
			// str is appended directly to the fixed base host, so it is expected to be a path
			// beginning with a slash.
			URL url_str = new URL("https://api.adserver.example" + str);

			connection = (HttpURLConnection) url_str.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("accept", "*/*");
			// 读取返回结果
			connection.setReadTimeout(50000);
			connection.setConnectTimeout(30000);
			OutputStream os = connection.getOutputStream();
			// The body is a single form field, data, URL-encoded with the platform default
			// charset.
			os.write(("data=" + URLEncoder.encode(data)).getBytes());
			connection.connect();
			// A 302 response yields null without reading the body; other statuses go to
			// getInputStream, which throws on error statuses and so also ends in null through the
			// outer catch.
			if (HttpURLConnection.HTTP_MOVED_TEMP == connection.getResponseCode()) {
				inputStr = null;
			} else {
				in = connection.getInputStream();
				outputMsm = new ByteArrayOutputStream();
				int r = 0;
				try {
					while ((r = in.read()) != -1) {
						outputMsm.write(r);
					}
				} catch (Exception e) {
					// a body cut short is no result
					throw e;
				}
				byte[] data_str;
				data_str = outputMsm.toByteArray();
				outputMsm.close();
				// The body is read one byte at a time and decoded with the platform default
				// charset.
				inputStr = new String(data_str);

				in.close();

				Diary.out("result = " + inputStr);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		// Null here means a redirect or an exception anywhere above; the connection is
		// disconnected in finally either way.
		return inputStr;

	}

	/*
	 * 获取webservice信息接口
	 */
	protected String getPortWeather(String str) {
		HttpURLConnection connection = null;
		String inputStr = null;
		InputStream in = null;
		ByteArrayOutputStream outputMsm = null;
		try {

			Diary.out("httpGet = " + str);
			// Unlike postD, str is a complete URL, and the request uses the default GET method.
			connection = (HttpURLConnection) new URL(str).openConnection();
			connection.setDoInput(true);
			// accept 接受数据类型 *代表可以接受任何类型
			connection.setRequestProperty("accept", "*/*");
			// 读取返回结果
			connection.setReadTimeout(50000);
			connection.setConnectTimeout(30000);
			connection.connect();
			if (HttpURLConnection.HTTP_MOVED_TEMP == connection.getResponseCode()) {
				inputStr = null;
			} else {

				in = connection.getInputStream();
				outputMsm = new ByteArrayOutputStream();
				int r = 0;
				try {
					while ((r = in.read()) != -1) {
						outputMsm.write(r);
					}
				} catch (Exception e) {
					// a body cut short is no result
					throw e;
				}
				byte[] data_str;
				data_str = outputMsm.toByteArray();
				outputMsm.close();
				inputStr = new String(data_str);

				in.close();

				Diary.out("result = " + inputStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 断开连接
			if (connection != null)
				connection.disconnect();
		}

		return inputStr;

	}

	/**
	 * These helpers differ only in the service script they target; METHOD_NAME selects the
	 * operation within that script.
	 */
	protected String postData(String METHOD_NAME, String data) {
		String URL = "https://api.adserver.example/Service/PluginV7/ServiceAd.php";
		return postSoap(METHOD_NAME, data, URL);
	}

	protected String postData_Statis(String METHOD_NAME, String data) {
		String URL = "https://api.adserver.example/Service/PluginV7/ServiceStatis.php";
		return postSoap(METHOD_NAME, data, URL);
	}

	protected String postData_Plugin(String METHOD_NAME, String data) {
		String URL = "https://api.adserver.example/Service/PluginV7/ServicePlugin.php";
		return postSoap(METHOD_NAME, data, URL);
	}

	protected String postData_prize(String METHOD_NAME, String data) {
		String URL = "https://api.adserver.example/Service/PluginV7/ServicePrize.php";
		return postSoap(METHOD_NAME, data, URL);
	}

	protected String postData_user(String METHOD_NAME, String data) {
		String URL = "https://api.adserver.example/Service/PluginV7/ServiceClientUser.php";
		return postSoap(METHOD_NAME, data, URL);
	}

	protected String postData_HOME(String METHOD_NAME, String data) {
		String URL = "https://api.adserver.example/Service/PluginV7/ServiceHome.php";
		return postSoap(METHOD_NAME, data, URL);
	}

	protected String postData_CHANGEAD(String METHOD_NAME, String data) {
		String URL = "https://api.adserver.example/Service/PluginV7/ServiceChangeAd.php";
		return postSoap(METHOD_NAME, data, URL);
	}
	
	protected String postData_Entrance(String METHOD_NAME, String data) {
		String URL = "https://api.adserver.example/Service/PluginV7/ServiceEntrance.php";
		return postSoap(METHOD_NAME, data, URL);
	}
}
