/*
 * Sends HTTP requests through one Apache DefaultHttpClient that is built with timeouts and reused
 * by every send on the instance. Callers gather form fields with addParam, and files with putFile
 * or addFile. They then call execute or exePost for a GET query or a URL-encoded POST, or
 * exePostFiles, exePostFilesByMap or exe for a multipart POST. Each send stores the request it
 * builds in the request field, so cancle can abort it. Each send also adds a tokenkey header when
 * tokenkey is not empty. It returns the response body as a string.
 */
package cn.welravia.foundation.http;

import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * @filename HttpRequest.java
 * @Description HTTP请求类
 */
public class HttpRequest {
	/* 请求方式 */
	public static final String HTTP_GET = "get";
	/**
	 * Method strings are compared with equals, so the match is case-sensitive: "GET" matches
	 * neither branch in execute.
	 */
	public static final String HTTP_POST = "post";

	/* 请求地址 */
	private String url;

	/* 请求方式 */
	private String method;

	/* 内容编码 */
	private String charset;

	/* Http客户端 */
	private DefaultHttpClient httpClient;

	/**
	 * Holds the request most recently built by any send method; each send overwrites it, and
	 * cancle aborts whatever it holds.
	 */
	private HttpRequestBase request;

	/**
	 * When StringUtils.isEmptyOrNull reports this value as non-empty, every send method copies it
	 * into a "tokenkey" request header; the default "" adds no header.
	 */
	public String tokenkey = "";

	/**
	 * getHeader passes a received tokenkey value to this callback and dereferences it without a
	 * null check, so it must be set before getHeader runs.
	 */
	private HeaderCallBack headerCallBack;

	/**
	 * Returned by the POST branch of execute when the form entity cannot be encoded; it is a JSON
	 * object whose status is -1.
	 */
	private final static String ERROR_JSON = "{\"status\" : \"-1\",\"desc\" : \" \"}";

	/**
	 * 连接超时最大时常
	 */
	private final static int CONNECTION_TIMEOUT = 100000;
	/**
	 * 等待响应最大时长
	 */
	private final static int WAIT_RESPONSE_TIMEOUT = 100000;

	/**
	 * Shared form fields read by execute, exePost, every exePostFiles overload that takes no
	 * params argument, and exe; addParam keeps names unique.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private List<File> files = new ArrayList<File>();

	// 批量上传图片的姓名列表
	private List<String> nameList = new ArrayList<String>();
	// 批量上传图片的年龄列表
	private List<String> ageList = new ArrayList<String>();
	// 批量上传图片的性别列表
	private List<String> genderList = new ArrayList<String>();
	// 批量上传图片的地址列表
	private List<String> addressList = new ArrayList<String>();

	/**
	 * Files sent by exePostFilesByMap; each map key becomes the multipart part name of its file,
	 * and putFile with an existing key replaces that file.
	 */
	private Map<String, File> fileMap = new HashMap<String, File>();

	public String getTokenKey() {
		return tokenkey;
	}

	public void setTokenKey(String tokenkey) {
		this.tokenkey = tokenkey;
	}

	public void setHeaderCallBack(HeaderCallBack headerCallBack) {
		this.headerCallBack = headerCallBack;
	}

	/**
	 * 获取post参数
	 * 
	 * @return
	 */
	public List<NameValuePair> getParams() {
		return params;
	}

	public List<String> getNameList() {
		return nameList;
	}

	/**
	 * Replaces the list reference rather than copying it, so later changes the caller makes to its
	 * list are seen at send time; the other list setters behave the same way.
	 */
	public void setNameList(List<String> nameList) {
		this.nameList = nameList;
	}

	public List<String> getAgeList() {
		return ageList;
	}

	public void setAgeList(List<String> ageList) {
		this.ageList = ageList;
	}

	public List<String> getGenderList() {
		return genderList;
	}

	public void setGenderList(List<String> genderList) {
		this.genderList = genderList;
	}

	public List<String> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<String> addressList) {
		this.addressList = addressList;
	}

	/**
	 * 未指定地址的请求，地址在发送时给出
	 */
	public HttpRequest() {
		// Leaves url null, so setUrl must be called before execute or exe, or a URL must be passed
		// to exePost or exePostFiles.
		this(null);
	}

	/**
	 * http请求函数（默认POST方式和UTF-8编码）
	 * 
	 * @param url
	 */
	public HttpRequest(String url) {
		// Defaults to POST; the chain continues with UTF-8 and the 100000 ms connection and
		// response timeouts.
		this(url, HTTP_POST);
	}

	/**
	 * http请求函数（默认方式UTF-8编码）
	 * 
	 * @param url
	 * @param method
	 */
	public HttpRequest(String url, String method) {
		this(url, method, HTTP.UTF_8);
	}

	/**
	 * http请求函数（默认超时时长）
	 * 
	 * @param url
	 * @param method
	 * @param charset
	 */
	public HttpRequest(String url, String method, String charset) {
		this(url, method, charset, CONNECTION_TIMEOUT, WAIT_RESPONSE_TIMEOUT);
	}

	/**
	 * http请求函数
	 * 
	 * @param url
	 * @param method
	 * @param charset
	 * @param connectionTimeOut
	 * @param soTimeOut
	 */
	public HttpRequest(String url, String method, String charset,
			int connectionTimeOut, int soTimeOut) {
		this.url = url;
		this.method = method;
		this.charset = charset;

		// Both timeouts are in milliseconds. TCP_NODELAY turns off Nagle buffering so small
		// requests go out at once.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				connectionTimeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, soTimeOut);
		HttpConnectionParams.setTcpNoDelay(httpParameters, true);
		httpClient = new DefaultHttpClient(httpParameters);
	}

	/**
	 * 添加请求参数
	 * 
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		// Removes the first pair with the same name, then breaks out at once; continuing the
		// for-each after a remove would throw ConcurrentModificationException.
		for (NameValuePair nameValuePair : params) {
			if (nameValuePair.getName().equals(key)) {
				params.remove(nameValuePair);
				break;
			}
		}
		NameValuePair nameValuePair = null;
		// A null or empty value is stored as "", and the replaced pair moves to the end:
		// addParam("a","1") then addParam("a",null) leaves a="" last.
		if (value != null && !"".equals(value)) {
			nameValuePair = new BasicNameValuePair(key, value);
		} else {
			nameValuePair = new BasicNameValuePair(key, "");
		}
		params.add(nameValuePair);
	}

	/**
	 * 向上传文件列表添加文件
	 * 
	 * @param file
	 */
	public void addFile(File file) {
		files.add(file);
	}

	/**
	 * 向map中添加文件
	 * 
	 * @param name
	 * @param file
	 */
	public void putFile(String name, File file) {
		fileMap.put(name, file);
	}

	/**
	 * 向map中添加多个文件
	 * 
	 * @param files
	 */
	public void putFile(Map<String, File> files) {
		fileMap.putAll(files);
	}

	/**
	 * 发送请求
	 * 
	 * @return
	 * @throws Exception
	 */
	public String execute() throws Exception {
		// Uses the url, params and method fields as they stand at call time.
		return execute(url, params);
	}

	/**
	 * 发送请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws Exception
	 */
	private String execute(String url, List<NameValuePair> params)
			throws Exception {
		// Sends with the method field, so exePost also issues a GET when method is "get".
		return execute(method, url, params);
	}

	private String execute(String method, String url,
			List<NameValuePair> params) throws Exception {
		LogUtil.i(params);
		LogUtil.i(url);

		// With an empty or null URL the GET branch is skipped.
		if (url == null || "".equals(url)) {
		} else {
			if (HTTP_GET.equals(method)) {
				String fullUrl = url;
				if (!fullUrl.contains("?")) {
					fullUrl = fullUrl + "?";
					for (NameValuePair nameValuePair : params) {
						fullUrl += nameValuePair.getName() + "="
								+ URLEncoder.encode(String.valueOf(nameValuePair.getValue()), HTTP.UTF_8) + "&";
					}
					fullUrl = fullUrl.substring(0, fullUrl.length() - 1);
				}
				LogUtil.i(fullUrl);
				request = new HttpGet(fullUrl);
			}
		}

		if (HTTP_POST.equals(method)) {
			request = new HttpPost(url);

			HttpPost httpPost = (HttpPost) request;
			// This query-like string only feeds the log line. Values appear unencoded there, while
			// the real body is form-encoded as UTF-8 whatever charset holds.
			String urlst = url + "&";
			for (NameValuePair n : params) {
				urlst += (n.getName() + "=" + n.getValue() + "&");
			}
			LogUtil.i(urlst.substring(0, urlst.length() - 1));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				LogUtil.e(e.getMessage(), e);
				return ERROR_JSON;
			}
		}

		if (!StringUtils.isEmptyOrNull(getTokenKey())) {
			request.setHeader("tokenkey", getTokenKey());
		}

		String result = "";
		HttpResponse httpResp = execute(request);
		// A non-200 status yields "" here, while the exePostFiles overloads return null in that
		// case. A 200 body is decoded with the charset field.
		if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			result = EntityUtils.toString(httpResp.getEntity(), charset);
		}
		LogUtil.i(result);

		return result;
	}

	private void getHeader(HttpResponse httpResp) {
		// Only the first tokenkey header is read. It both replaces this instance's token for later
		// requests and is forwarded to the callback.
		Header header = httpResp.getFirstHeader("tokenkey");
		if (header != null) {
			setTokenKey(header.getValue());
			headerCallBack.setHeader(header.getValue());
		}
	}

	/**
	 * 发送请求数据
	 * 
	 * @param request
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private HttpResponse execute(HttpRequestBase request)
			throws ClientProtocolException, IOException {
		// Records the request before sending so that cancle can abort it.
		this.request = request;
		return httpClient.execute(request);
	}

	/**
	 * 按指定url请求, 使用已添加的参数
	 * 
	 * @return
	 */
	public String exePost(String url) throws Exception {
		return execute(url, params);
	}

	/**
	 * 按指定url请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public String exePost(String url, ArrayList<NameValuePair> params)
			throws Exception {
		return execute(url, params);
	}

	/**
	 * POST上传
	 * 
	 * @param url
	 * @param files
	 * @return
	 */
	public String exePostFiles(String url, List<File> files) throws Exception {

		// Delegates with the shared params list.
		return this.exePostFiles(url, params, files);
	}

	/**
	 * POST上传
	 * 
	 * @param url
	 * @param params
	 * @param files
	 * @return
	 */
	public String exePostFiles(String url, List<NameValuePair> params,
			List<File> files) throws Exception {
		// Each parameter becomes a text part encoded in the charset field. Charset.forName throws
		// if that name is invalid or unsupported.
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		if (params != null) {
			for (NameValuePair nvp : params) {
				FormBodyPart param;
				param = new FormBodyPart(nvp.getName(), new StringBody(
						nvp.getValue(), Charset.forName(charset)));
				reqEntity.addPart(nvp.getName(), param.getBody());
			}
			LogUtil.i("-------------------------------------------------------------"
					+ params);
		}

		if (files != null) {
			int i = 0;
			for (File file : files) {
				// Files are named file0, file1 and so on, in list order.
				FormBodyPart bin = new FormBodyPart("file" + (i++),
						new FileBody(file));
				reqEntity.addPart(bin.getName(), bin.getBody());
			}
		}

		request = new HttpPost(url);
		((HttpPost) request).setEntity(reqEntity);

		if (!StringUtils.isEmptyOrNull(getTokenKey())) {
			request.setHeader("tokenkey", getTokenKey());
		}

		HttpResponse httpResp = httpClient.execute(request);
		int httpcode = httpResp.getStatusLine().getStatusCode();
		String sResult;

		if (httpcode == HttpStatus.SC_OK) {
			// No charset is passed, so EntityUtils uses the entity's declared charset or its own
			// default. Non-200 statuses return null after logging the code.
			sResult = EntityUtils.toString(httpResp.getEntity()); // 捕抓反馈信息
			return sResult;
		} else {
			LogUtil.i("httprequest status:" + httpcode);
			return null;
		}

	}

	/**
	 * POST上传多个文件
	 * 
	 * @param url
	 * @param params
	 * @param files
	 * @return
	 */
	public String exePostFiles(String url, List<NameValuePair> params,
			Map<String, File> files) throws Exception {
		// urlst is built only for logging; the request is sent to url unchanged.
		String urlst = url + "&";
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		if (params != null) {
			for (NameValuePair nvp : params) {
				FormBodyPart param;
				param = new FormBodyPart(nvp.getName(), new StringBody(
						nvp.getValue(), Charset.forName(charset)));
				reqEntity.addPart(nvp.getName(), param.getBody());
			}
			for (NameValuePair n : params) {
				urlst += (n.getName() + "=" + n.getValue() + "&");
			}
			urlst = urlst.substring(0, urlst.length() - 1);
		}

		FormBodyPart bin;
		if (files != null) {
			// Each map key is used as the part name.
			for (String key : files.keySet()) {
				File file = files.get(key);
				bin = new FormBodyPart(key, new FileBody(file));
				reqEntity.addPart(bin.getName(), bin.getBody());
			}
		}

		/***************************** 添加信息 *********************************************/
		FormBodyPart part;
		// Every list entry becomes its own part, and entries share the part name, such as iname,
		// in list order. The lists are not cleared here, so they are sent again on the next call.
		if (nameList.size() > 0) {
			for (String key : nameList) {
				part = new FormBodyPart("iname", new StringBody(key,
						Charset.forName(charset)));
				reqEntity.addPart(part.getName(), part.getBody());
			}
		}
		if (ageList.size() > 0) {
			for (String key : ageList) {
				part = new FormBodyPart("iage", new StringBody(key,
						Charset.forName(charset)));
				reqEntity.addPart(part.getName(), part.getBody());
			}
		}
		if (genderList.size() > 0) {
			for (String key : genderList) {
				part = new FormBodyPart("igender", new StringBody(key,
						Charset.forName(charset)));
				reqEntity.addPart(part.getName(), part.getBody());
			}
		}
		if (addressList.size() > 0) {
			for (String key : addressList) {
				part = new FormBodyPart("iaddress", new StringBody(key,
						Charset.forName(charset)));
				reqEntity.addPart(part.getName(), part.getBody());
			}
		}

		request = new HttpPost(url);
		LogUtil.i(urlst);
		((HttpPost) request).setEntity(reqEntity);

		if (!StringUtils.isEmptyOrNull(getTokenKey())) {
			request.setHeader("tokenkey", getTokenKey());
		}

		HttpResponse httpResp = httpClient.execute(request);
		int httpcode = httpResp.getStatusLine().getStatusCode();
		String sResult = "";

		if (httpcode == HttpStatus.SC_OK) {
			// Unlike the List overload, the body is decoded explicitly as UTF-8.
			sResult = EntityUtils.toString(httpResp.getEntity(), "utf-8"); // 捕抓反馈信息
			LogUtil.i(sResult);
		} else {
			LogUtil.i("httprequest status:" + httpcode);
			return null;
		}

		return sResult;
	}

	/**
	 * Posts a multipart body to the url field. It holds the shared params plus the given parts,
	 * and the body is returned whatever the status code.
	 */
	public String exe(List<FormBodyPart> formBodyPartList)
			throws IllegalCharsetNameException, UnsupportedCharsetException,
			ClientProtocolException, IOException {
		String urlst = url;
		if (urlst.contains("?")) {
			if (!urlst.endsWith("&")) {
				urlst += "&";
			}
		} else {
			urlst += "?";
		}

		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		if (params != null) {
			for (NameValuePair nvp : params) {
				FormBodyPart param;
				param = new FormBodyPart(nvp.getName(), new StringBody(
						nvp.getValue(), Charset.forName(charset)));
				reqEntity.addPart(nvp.getName(), param.getBody());
			}
			for (NameValuePair n : params) {
				urlst += (n.getName() + "=" + n.getValue() + "&");
			}
			urlst = urlst.substring(0, urlst.length() - 1);
		}

		if (formBodyPartList != null) {
			for (FormBodyPart form : formBodyPartList) {
				// Parts supplied by the caller are added as they are, under their own names.
				reqEntity.addPart(form);
			}
		}

		request = new HttpPost(url);
		LogUtil.i(urlst);
		((HttpPost) request).setEntity(reqEntity);

		if (!StringUtils.isEmptyOrNull(getTokenKey())) {
			request.setHeader("tokenkey", getTokenKey());
		}

		HttpResponse httpResp = httpClient.execute(request);

		String sResult = "";

		sResult = EntityUtils.toString(httpResp.getEntity(), "utf-8"); // 捕抓反馈信息
		LogUtil.i(sResult);

		return sResult;
	}

	/**
	 * POST上传map中的文件
	 * 
	 * @return
	 */
	public String exePostFilesByMap() throws Exception {

		// Sends the url field, the shared params and the files collected with putFile.
		return this.exePostFiles(url, params, fileMap);
	}

	public String exePostFiles(String url, HashMap<String, File> files)
			throws Exception {
		try {
			// Any exception is rethrown unchanged.
			return this.exePostFiles(url, params, files);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Aborts whichever request was built last, and does nothing before the first send.
	 */
	public void cancle() {
		if (request != null) {
			request.abort();
		}
	}

	/**
	 * 获取请求方式
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * 设置请求方式
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * 获取内容编码
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * 设置内容编码
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * 获取请求地址
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置请求地址
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 检查参数是否存在
	 * 
	 * @param key
	 * @return
	 */
	public boolean isExitsParam(String key) {
		// Linear scan with an exact, case-sensitive name match.
		for (NameValuePair nameValuePair : params) {
			if (nameValuePair.getName().equals(key)) {
				return true;
			}
		}
		return false;
	}

}
