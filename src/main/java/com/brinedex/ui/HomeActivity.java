/*
 * Runs the home screen of an area and camera browser. onCreate builds the area-icon table and the
 * views, shows a blocking progress dialog, and starts HomeInitThread and HomeLoadTask. initData
 * logs in and reads the saved session ids. It downloads the area and camera XML into private files
 * when no cached cam.xml exists, then parses both files into AppState.areaMap and
 * AppState.cameraMap. buildAreaTree links cameras and areas into a tree under a synthetic "ROOT"
 * node and fills areaIds, which loadAreaList and fillListData turn into list rows; openArea later
 * maps a row index back through areaIds.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mirerio.sdk.GHView;
import com.brinedex.place.PlaceUtil;
import com.brinedex.tools.AreaDistanceComparator;
import com.brinedex.tools.Md5Util;
import com.brinedex.ui.task.VisitInfoTask;
import com.brinedex.ui2.R;
import com.yxt.bean.AppState;
import com.yxt.bean.Area;
import com.yxt.bean.CAM;
import com.yxt.pageviewutil.AdLoader;
import com.yxt.pageviewutil.ImageScrollView;
import com.yxt.pageviewutil.PageControlView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HomeActivity extends Activity {
    ProgressDialog progressDialog;
    Handler handler = null;
    ImageScrollView topImageScroll = null;
    PageControlView topPageControl = null;
    PageControlView bottomPageControl = null;
    ImageScrollView bottomImageScroll = null;
    ListView listView = null;
    /**
     * Row maps for the list, each holding a "text" label and a "leftImage" drawable id;
     * fillListData only appends to it.
     */
    List items = new ArrayList();
    SimpleAdapter adapter = null;
    private int maxPages = 11;
    /**
     * Row labels in areaIds order, written by loadAreaList and read by fillListData.
     */
    String[] listItems = null;
    private final int maxAreas = 11;
    private String areaNames[] = null;
    /**
     * Maps "area_" plus a lowercase pinyin name to a drawable id. onCreate seeds every key with 1,
     * then replaces the value with the real id for each key that matches an R.drawable field.
     */
    private Map areaIcons = new HashMap();
    private Button button = null;
    private String domainId = "";
    private String sessionId = "";
    String userId = "";
    int waitSeconds = 0;
    String areaInfoPrefix = "区域信息为：\n";
    String childInfoPrefix = "子信息为：";
    private String pendingArea = "";
    Context context = null;
    /**
     * Ids of the top-level areas, sorted by AreaDistanceComparator; a list position here is the
     * same index that openArea receives.
     */
    ArrayList areaIds = new ArrayList();
    GHView topAdView = null;
    GHView bottomAdView = null;
    
    /**
     * Downloads and decodes an image; any failure, including a bad URL or a timeout, is printed
     * and yields null.
     */
    public static Bitmap loadBitmap(String imageUrl) {     
        Bitmap bitmap = null;  
        try {         
            URL url = new URL(imageUrl);         
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();         
            // Only the connect step is limited, to 6 seconds; no read timeout is set.
            conn.setConnectTimeout(6000);         
            conn.setDoInput(true);         
            conn.setUseCaches(false); 
            InputStream is = conn.getInputStream(); 
            bitmap = BitmapFactory.decodeStream(is); 
            is.close();      
        }catch (Exception e) {
            e.printStackTrace();      
        } 
        return bitmap;
    }

    /**
     * Sends the user id and the MD5 of the password as query parameters, and returns true only for
     * HTTP 200 with a result code of 0.
     */
    private boolean login(String userId, String password) {             
        String path = String.format(AppState.vissServer() + "/viss/UserLogin?username=%s&password=%s", userId ,Md5Util.md5(password));
        HttpGet get = new HttpGet(path);
        try {             
            HttpResponse response = new DefaultHttpClient().execute(get);

            if(response.getStatusLine().getStatusCode()==200){                 
                String strXML = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(strXML)));
                Element root = doc.getDocumentElement();                  
                NodeList codeList =  root.getElementsByTagName("result");                  
                // A non-numeric code raises NumberFormatException, an IllegalArgumentException, so
                // it is caught below and the method ends with false.
                int code = Integer.parseInt(((Element)(codeList.item(0))).getAttribute("code"));
                
                // On success the whole reply is saved, because loadFirstRequest later reads the
                // session ids from first_request.xml.
                if(code == 0) {                      
                    FileOutputStream out = this.openFileOutput("first_request.xml", Context.MODE_PRIVATE);                     
                    out.write(strXML.getBytes());
                    out.close();                         
                    return true;                  
                }else if(21 == code ){
                    return false;                  
                }             
            }         
        } catch(ClientProtocolException e){                 
            e.printStackTrace();             
            return false;         
        } catch(IOException e){                 
            e.printStackTrace();             
            return false;         
        } catch(ParserConfigurationException e) {             
            e.printStackTrace();             
            return false;         
        } catch (SAXException e) {             
            e.printStackTrace();             
            return false;         
        } catch(IllegalArgumentException e) {             
            e.printStackTrace();         
        }         
        return false;     
    }
    
    /**
     * Adds each descendant's total to an area's own count and stores the sum back, so parents hold
     * subtree totals. For example, C with 1 camera under B with 2, and A with 3, give C=1, B=3,
     * A=3 and ROOT=6.
     */
    private int countDevices(String root) {
        
        Area rootArea = (Area) AppState.areaMap.get(root);
        
        int count = rootArea.getDeviceCount();
        for(int i=0;i!=rootArea.getChildIds().size();i++) {
            count += this.countDevices((String)rootArea.getChildIds().get(i));
        }
        // The stored value becomes the base for any later call, so a second pass over the same
        // tree would add the child totals again; buildAreaTree guards this with areaTreeBuilt.
        rootArea.setDeviceCount(count);
        
        return count;
    }
    
    
    /**
     * Parses area.xml from parameters/domain/device into Area objects keyed by id. Each device
     * needs id, name, areaId, type, x and y with text, or a NullPointerException escapes uncaught.
     */
    private HashMap loadAreas() {
        HashMap areas = new HashMap();
        InputStream xmlFileIs = null;
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
            xmlFileIs = this.openFileInput("area.xml");
            
            Document doc = builder.parse(xmlFileIs);
            
            Element root = doc.getDocumentElement();
            
            NodeList parameters = root.getElementsByTagName("parameters");
            
            
            
            // A device id seen twice keeps only the last parsed Area.
            for(int i=0;i<parameters.getLength();i++) {
                Element parameterElement = (Element) parameters.item(i);
                NodeList domains = parameterElement.
                getElementsByTagName("domain");
                for(int j=0;j<domains.getLength();j++) {
                    NodeList devices = ((Element)(domains.item(j))).getElementsByTagName("device");
                    
                    System.out.println("devices.getLength() = " + devices.getLength());
                    
                    for(int k=0;k<devices.getLength();k++) {
                        Area area = new Area();
                        Element deviceElement = (Element)devices.item(k);
                        Element idch = (Element) deviceElement.
                        getElementsByTagName("id").item(0);
                        area.setId(idch.getFirstChild().getNodeValue());
                        Element namech = (Element) deviceElement.
                        getElementsByTagName("name").item(0);
                        area.setName(namech.getFirstChild().getNodeValue());
                        Element areaIdch = (Element) deviceElement.
                        getElementsByTagName("areaId").item(0);
                        area.setParentId(areaIdch.getFirstChild().getNodeValue());
                        Element typech = (Element) deviceElement.
                        getElementsByTagName("type").item(0);
                        area.setType(typech.getFirstChild().getNodeValue());
                        Element xch = (Element) deviceElement.
                        getElementsByTagName("x").item(0);
                        area.setX(xch.getFirstChild().getNodeValue());
                        Element ych = (Element) deviceElement.
                        getElementsByTagName("y").item(0);
                        area.setY(ych.getFirstChild().getNodeValue());
                        
                        areas.put(idch.getFirstChild().getNodeValue(), area);
                    }
                }
            }  
            
        } catch (IOException e) {
            e.printStackTrace();
            return null; // not loaded: the wait timer reports it
        } catch (SAXException sae) {
            sae.printStackTrace();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } finally {
            try {
                if (xmlFileIs != null) xmlFileIs.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        return areas;
    }

    /**
     * Builds labels such as "name(5)" from the top-level areas in sorted order and sets the
     * current city from the first area. It requires areaIds to be non-empty and listItems to have
     * at least areaIds.size() slots.
     */
    static void loadAreaList(HomeActivity activity) {
        List names = new ArrayList();
        for(int i=0;i<activity.areaIds.size();i++) {
            Area area = (Area) AppState.areaMap.get(activity.areaIds.get(i));
            String name = area.getName();
            // The count in brackets is the subtree total that countDevices stored.
            names.add(name + "(" + area.getDeviceCount() + ")");
        }
        // the first area's name without the "路况监控" suffix is taken as the current city
        AppState.currentCity = ((Area) AppState.areaMap.get(activity.areaIds.get(0))).getName()
                .split("路况监控")[0].trim();
        if(AppState.currentCity == null) {
            AppState.currentCity = "兰州市";
        }
        new VisitInfoTask().execute(new String[]{AppState.ggfbServer() + "/ggfb/newAdAction!visitInfo.action"});
        Log.v("-----------------当前位置----------------", AppState.currentCity);
        // The two AdLoader tasks use the ids "29" and "30". The 100 ms sleep between them blocks
        // whichever thread calls this method.
        new AdLoader(activity.topImageScroll, activity.topPageControl, activity.context, "29").execute(new String[]{""});
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        new AdLoader(activity.bottomImageScroll, activity.bottomPageControl, activity.context, "30").execute(new String[]{""});
        for(int i=0;i<names.size();i++) {
            activity.listItems[i] = (String) names.get(i);
        }
    }

    /**
     * Checks the app's private files directory by building its path from the package name. It
     * returns true if the check itself throws, because only a confirmed missing file returns
     * false.
     */
    private boolean fileExists(String fileName) {
        try{
            File f=new File("/data/data/"+getPackageName()+"/files/"+fileName);
            if(!f.exists())
                return false;
        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Converts the name to toneless lowercase pinyin one character at a time and tries "area_"
     * plus the growing prefix after each character. For syllables "lan" and "zhou", it tries
     * area_lan and then area_lanzhou, and the first hit wins.
     */
    final int getAreaIconId(String areaName){
        // A default of 1 is also the value onCreate seeds for icons without a matching drawable.
        int resId = 1;
        StringBuilder pinyinBuilder = new StringBuilder();
        com.brinedex.tools.pinyin4j.format.HanyuPinyinOutputFormat format = new com.brinedex.tools.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(com.brinedex.tools.pinyin4j.format.CaseType.LOWER);
        format.setVCharType(com.brinedex.tools.pinyin4j.format.VCharType.WITH_U_AND_COLON);
        format.setToneType(com.brinedex.tools.pinyin4j.format.ToneType.WITHOUT_TONE);
        try {
            for(int i=0;i!=areaName.length();i++) {
                pinyinBuilder.append(com.brinedex.tools.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(areaName.charAt(i), format)[0]);
                Integer resultId = (Integer)
                        this.areaIcons.get("area_" + pinyinBuilder.toString());
                if(resultId != null) {
                    resId = resultId.intValue();
                    System.out.println(resId);
                    break;
                }
                
            }
        } catch (com.brinedex.tools.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination 
                bhopfc) {
            bhopfc.printStackTrace();
        } finally {
            // Returning from finally discards any exception raised in the loop. A null name
            // therefore yields 1 instead of a NullPointerException.
            return resId;
        }
    }
    
    /**
     * Parses cam.xml in the same parameters/domain/device layout as loadAreas, into CAM objects
     * keyed by id. Every device must carry all the child elements read below except currentAreaId.
     */
    private HashMap loadCameras() {
        HashMap cameras = new HashMap();
        InputStream xmlFileIs = null;
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
            xmlFileIs = this.openFileInput("cam.xml");
            Document doc = builder.parse(xmlFileIs);
            Element root = doc.getDocumentElement();
            NodeList parameters = root.getElementsByTagName("parameters");
            for(int i=0;i<parameters.getLength();i++) {
                Element parameterElement = (Element) parameters.item(i);
                NodeList domains = parameterElement.
                getElementsByTagName("domain");
                for(int j=0;j<domains.getLength();j++) {
                    NodeList devices = ((Element)(domains.item(j))).getElementsByTagName("device");
                    for(int k=0;k<devices.getLength();k++) {
                        CAM cam = new CAM();
                        Element deviceElement = (Element)devices.item(k);
                        Element idch = (Element) deviceElement.
                        getElementsByTagName("id").item(0);
                        cam.setId(idch.getFirstChild().getNodeValue());
                        Element namech = (Element) deviceElement.
                        getElementsByTagName("name").item(0);
                        cam.setName(namech.getFirstChild().getNodeValue());
                        Element deviceIdch = (Element) deviceElement.
                        getElementsByTagName("deviceId").item(0);
                        cam.setDeviceId(deviceIdch.getFirstChild().getNodeValue());
                        Element areaIdch = (Element) deviceElement.
                        getElementsByTagName("areaId").item(0);
                        cam.setAreaId(areaIdch.getFirstChild().getNodeValue());
                        
                        NodeList currentAreaId = deviceElement.
                        getElementsByTagName("currentAreaId");
                        // When currentAreaId is present, it replaces the areaId read just above,
                        // so buildAreaTree files the camera under that area.
                        if (null != currentAreaId && currentAreaId.getLength() != 0) {
                            cam.setAreaId(currentAreaId.item(0).getFirstChild().getNodeValue());
                        }
                        
                        Element typech = (Element) deviceElement.
                        getElementsByTagName("type").item(0);
                        cam.setType(typech.getFirstChild().getNodeValue());
                        Element disabledch = (Element) deviceElement.
                        getElementsByTagName("disabled").item(0);
                        cam.setDisabled(disabledch.getFirstChild().getNodeValue());
                        Element onlineSwitchch = (Element) deviceElement.
                        getElementsByTagName("online").item(0);
                        cam.setOnline(onlineSwitchch.getFirstChild().getNodeValue());
                        Element xch = (Element) deviceElement.
                        getElementsByTagName("x").item(0);
                        cam.setX(xch.getFirstChild().getNodeValue());
                        Element ych = (Element) deviceElement.
                        getElementsByTagName("y").item(0);
                        cam.setY(ych.getFirstChild().getNodeValue());
                        Element vsch = (Element) deviceElement.
                        getElementsByTagName("vsId").item(0);
                        cam.setVsId(vsch.getFirstChild().getNodeValue());
                        Element videoch = (Element) deviceElement.
                        getElementsByTagName("videoId").item(0);
                        cam.setVideoId(videoch.getFirstChild().getNodeValue());
                        cameras.put(idch.getFirstChild().getNodeValue(), cam);
                    }
                }
            }
            
        } catch (IOException e) {
            e.printStackTrace();
            return null; // not loaded: the wait timer reports it
        } catch (SAXException sae) {
            sae.printStackTrace();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } finally {
            try {
                if (xmlFileIs != null) xmlFileIs.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        return cameras;
    }

    /**
     * Appends one row per label without clearing items first, so calling it twice duplicates every
     * row.
     */
    static void fillListData(HomeActivity activity) {
        if(activity.listItems != null) {
            for(int i=0;i<activity.listItems.length;i++) {
                Map map = new HashMap();
                map.put("text", activity.listItems[i]);
                // The icon id comes from the same pinyin-prefix lookup used for areaIcons; a null
                // label gets the default 1.
                map.put("leftImage", activity.getAreaIconId(activity.listItems[i]));
                activity.items.add(map);
            }
        }
    }
    
    /**
     * Returns the pinyin prefix that first matches an areaIcons key. Without a match it returns
     * the whole name's pinyin, or the part built before an exception. buildAreaTree uses it as a
     * place key for coordinates.
     */
    private String getPinyinPrefix(String cname) {
        StringBuilder pinyinBuilder = new StringBuilder();
        com.brinedex.tools.pinyin4j.format.HanyuPinyinOutputFormat format = new com.brinedex.tools.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(com.brinedex.tools.pinyin4j.format.CaseType.LOWER);
        format.setVCharType(com.brinedex.tools.pinyin4j.format.VCharType.WITH_U_AND_COLON);
        format.setToneType(com.brinedex.tools.pinyin4j.format.ToneType.WITHOUT_TONE);
        String pinyin = "";
        try {
            for(int i=0;i!=cname.length();i++) {
                pinyinBuilder.append(com.brinedex.tools.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(cname.charAt(i), format)[0]);
                pinyin = pinyinBuilder.toString();
                Integer resId = (Integer)
                        this.areaIcons.get("area_" + pinyin);
                if(resId != null) {
                    break;
                }
            }
        } catch (com.brinedex.tools.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination 
                bhopfc) {
            bhopfc.printStackTrace();
        }
        return pinyin;
    }
    
    /**
     * Reads domainId, sessionId and userId from the reply that login saved, and copies them into
     * AppState and into this activity's fields.
     */
    private boolean loadFirstRequest() {
        InputStream xmlFileIs = null;
        String domainId = "", sessionId = "", userId = "";
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
            xmlFileIs = this.openFileInput("first_request.xml");
            Document doc = builder.parse(xmlFileIs);
            Element root = doc.getDocumentElement();
            NodeList result = root.getElementsByTagName("result");
            NodeList parameters = root.getElementsByTagName("parameters");
            
            // If there are several parameters elements, the last one's values win. With none, all
            // three become empty strings.
            for(int i=0;i<parameters.getLength();i++) {
                Element parameterElement = (Element) parameters.item(i);
                Element domainIdNode = (Element) parameterElement.
                getElementsByTagName("domainId").item(0);
                domainId = domainIdNode.getFirstChild().getNodeValue();
                Element sessionIdNode = (Element) parameterElement.
                getElementsByTagName("sessionId").item(0);
                sessionId = sessionIdNode.getFirstChild().getNodeValue();
                Element userIdNode = (Element) parameterElement.
                getElementsByTagName("userId").item(0);
                userId = userIdNode.getFirstChild().getNodeValue();
            }
            AppState.domainId = domainId;
            AppState.sessionId = sessionId;
            AppState.userId = userId;
            this.domainId = domainId;
            this.sessionId = sessionId;
            this.userId = userId;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException sae) {
            sae.printStackTrace();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } finally {
            try {
                if (xmlFileIs != null) xmlFileIs.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        // Every path returns false, and initData does not use the result.
        return false;
    }
    
    /**
     * Opens the child-area list when the area has children, or else its camera list when it has
     * cameras. The position indexes areaIds, so it must be below areaIds.size().
     */
    public final void openArea(int position) {
        Area area = (Area) AppState.areaMap.get(areaIds.get(position));
        if(area == null) {
            new AlertDialog.Builder(this)
            .setTitle("标题")
            .setMessage("构造区域和摄像头数据出错!")
            .setPositiveButton("确定", null)
            .show();
            this.finish();
        }
        if(area.getCamIds() == null && area.getChildIds() == null) {
            new AlertDialog.Builder(this)
            .setTitle("标题")
            .setMessage("没有获取到区域和摄像头数据!")
            .setPositiveButton("确定", null)
            .show();
            this.finish();
        }
        Intent intent = null;
        if (area.getCamIds() != null && area.getCamIds().size() != 0) {
            intent = new Intent(this.getApplicationContext(),
                    CAMListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("AreaName", area.getName());
            intent.putExtra("AreaId", area.getId());
            intent.putExtra("CAMCount", area.getCamIds().size());
            intent.putExtra("userId", this.userId);
        }
        // Because this runs second, an area with both child areas and cameras opens the child-area
        // list.
        if (area.getChildIds() != null && area.getChildIds().size() != 0){
            intent = new Intent(this.getApplicationContext(),
                    AreaListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("AreaName", area.getName());
            intent.putExtra("AreaId", area.getId());
            intent.putExtra("userId", this.userId);
        }
        if (intent != null) startActivity(intent);
    }

    /**
     * Logs in with a fixed account and, on success, refreshes the session ids. It then downloads
     * area.xml and cam.xml only when cam.xml is not cached. It calls runOnUiThread to show its
     * dialog, so it can be called off the UI thread.
     */
    public final boolean initData() {
        this.domainId = AppState.domainId;
        this.sessionId = AppState.sessionId;
        this.userId = AppState.userId;
        // After a failed login the method still goes on, using the ids already in AppState.
        if(!login("demo_user", "PASSWORD_PLACEHOLDER")) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(this)
            .setTitle("标题")
            .setMessage("认证失败!")
            .setPositiveButton("确定", null);
            // The alert is posted to the UI thread because dialogs must be shown there.
            runOnUiThread(new Runnable() { public void run() { alert.show(); } });
        }else {
            loadFirstRequest();
        }

        // The cache test looks only at cam.xml, so an existing cam.xml skips both downloads, even
        // when area.xml is absent.
        if(!this.fileExists("cam.xml")) {
            Timer timer = new Timer();
            // HomeWaitTimerTask is scheduled with no delay and a 1-second period before the
            // blocking downloads begin.
            timer.schedule(new HomeWaitTimerTask(this,timer), 0, 1000);

            String areaUrl = AppState.vissServer() + "/viss/RequestDeviceData?domainId=" + this.domainId 
                    + "&sessionId=" + this.sessionId + "&type=AREA";
            HttpGet areaGet = new HttpGet(areaUrl);
            try {
                     BasicHttpParams httpParams = new BasicHttpParams();
                     // The area request gets 10-second connect and socket timeouts; the camera
                     // request below uses the client defaults.
                     HttpConnectionParams.setConnectionTimeout(httpParams, 10*1000);            
                     HttpConnectionParams.setSoTimeout(httpParams, 10*1000);  
                HttpResponse response = new DefaultHttpClient(httpParams).execute(areaGet);
                if(response.getStatusLine().getStatusCode()==200) {                    
                    String strXML = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);


                    FileOutputStream out = this.openFileOutput("area.xml", Context.MODE_PRIVATE);
                    // top-level parents are stored as "%ROOT%" so the tree builder can recognise them
                    strXML = strXML.replace("&lt;ROOT&gt;", "%ROOT%");
                    out.write(strXML.getBytes());
                    out.close();
                }
            } catch(ClientProtocolException e){
                e.printStackTrace();
            } catch(IOException e){
                e.printStackTrace();
            }                         
            String camUrl = AppState.vissServer() + "/viss/RequestDeviceData?domainId=" + this.domainId 
                    + "&sessionId=" + this.sessionId + "&type=CAM";          
            HttpGet camGet = new HttpGet(camUrl);
            try {             
                HttpResponse response = new DefaultHttpClient().execute(camGet);
                if(response.getStatusLine().getStatusCode()==200) {                                 
                    String strXML = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                    FileOutputStream out = this.openFileOutput("cam.xml", Context.MODE_PRIVATE);
                    out.write(strXML.getBytes());
                    out.close();
                }
            } catch(ClientProtocolException e){
                e.printStackTrace();
            } catch(IOException e){
                e.printStackTrace();
            }             
        }

        // Both maps are reloaded from the files whenever either one is null. A null from a missing
        // file stays null, which makes buildAreaTree return false.
        if( AppState.areaMap == null || AppState.cameraMap == null) {
            AppState.areaMap = this.loadAreas();
            AppState.cameraMap = this.loadCameras();
        }
        return true;
    }

    /**
     * Returns false while either map is missing or empty, and returns true at once after the first
     * build. It hangs each camera on its area and lifts the children of the "%ROOT%" node into
     * areaIds. Areas whose parent is unknown are placed by coordinates. It then adds the ROOT node
     * and totals device counts.
     */
    public final boolean buildAreaTree() {
        HashMap areaMap = AppState.areaMap;
        HashMap cameraMap = AppState.cameraMap;
        if(areaMap == null || cameraMap == null)
            return false;
        if(areaMap.size() == 0 || cameraMap.size() == 0)
            return false;
        // Checking this flag keeps the device counts and child lists from being added a second
        // time.
        if(AppState.areaTreeBuilt)
            return true;
        ArrayList areas = new ArrayList(areaMap.values());

        ArrayList cams = new ArrayList(cameraMap.values());
        Area areaRoot = new Area();
        areaRoot.setId("ROOT");
        // Each camera adds 1 to its own area's count and its id to that area's camera list.
        for(Iterator it=cams.iterator();it.hasNext();) {
            CAM cam = (CAM)it.next();
            String areaId = cam.getAreaId();

            // Cameras whose area id is not in the area map are skipped.
            if(areaMap.get(areaId) == null)
                continue;
            Area area = (Area)areaMap.get(areaId);
            area.setDeviceCount(area.getDeviceCount()+1);
            ArrayList camIds = area.getCamIds();
            if(camIds.size() == 0) { 
                camIds = new ArrayList();
                area.setCamIds(camIds);
            }

            camIds.add(cam.getId());
        }
        // Each area whose parent is known is attached to that parent, except the direct children
        // of the "%ROOT%" node, which become top-level entries.
        for(Iterator it=areas.iterator();it.hasNext();) {
            Area area = (Area)it.next();

            String parentId = area.getParentId(); 
            // A parent id that is missing from the map, but is not "%ROOT%", makes the area top
            // level. Its coordinates are then looked up from its pinyin prefix, with "0","0" when
            // the lookup gives null.
            if(areaMap.get(parentId) == null) {
                if(!"%ROOT%".equals(area.getParentId())) {
                    StringBuffer pinyinPrefixBuf = new StringBuffer(getPinyinPrefix(area.getName()));
                    double[] pair =  PlaceUtil.getCoordinates(pinyinPrefixBuf.toString());
                    if(pair == null) {
                        area.setX("0");
                        area.setY("0");
                    }
                    else {
                        area.setX(String.valueOf(pair[0]));
                        area.setY(String.valueOf(pair[1]));
                    }
                    area.setParentId("ROOT");
                    areaIds.add(area.getId());
                }
                continue;
            }
            Area parent = (Area)areaMap.get(parentId);
            // A parent whose own parent is "%ROOT%" is the single top node. Its children are
            // re-parented to ROOT rather than added to that node's child list.
            if("%ROOT%".equals(parent.getParentId())) {
                area.setParentId("ROOT");
                
                areaRoot.getChildIds().add(area.getId());
                areaIds.add(area.getId());
            }else {
                parent.getChildIds().add(area.getId());
            }
        }
        
        // The order set here is the order of list rows and of openArea positions.
        Collections.sort(areaIds, new AreaDistanceComparator());
        
        // This replaces the child list filled above with areaIds, which holds the same promoted
        // ids plus the areas placed by coordinates.
        areaRoot.setChildIds(areaIds);
        AppState.areaMap.put("ROOT", areaRoot);
        // Device counts are summed only once the tree is complete, since the totals follow the
        // child lists.
        this.countDevices("ROOT");
        AppState.areaTreeBuilt = true;
        return true;
    }

    /**
     * Sets up place lookup and the icon table, binds the views, and shows a non-cancelable
     * progress dialog. It then starts HomeInitThread and HomeLoadTask and gives HomeTimeoutHandler
     * a prepared dialog builder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        this.context = this;
        PlaceUtil.application = this.getApplication();
        PlaceUtil.init(this.context);
        // The current place is resolved from coordinates already held in AppState.
        AppState.currentPlace = PlaceUtil.resolvePlace(AppState.latitude, AppState.longitude);

        areaNames = new String[] { "baiyin", "dingxi", "jiayuguan", "jinchang", "jiuquan", "longnan", "pingliang", 
                "qingyang", "tianshui", "lanzhou", "wuwei", "zhangye" };
        // Every known area gets a placeholder id of 1, so getAreaIconId also stops at names that
        // lack a drawable.
        for(int i=0;i!=areaNames.length;i++) {
            areaIcons.put("area_" + areaNames[i], new Integer(1));
        }
        // Reflection over R.drawable swaps each placeholder for the real resource id of the field
        // with the same "area_" name.
        Field fields[] = R.drawable.class.getDeclaredFields();
        try {
        for(int i=0;i!=fields.length;i++) {
            if(areaIcons.get(fields[i].getName()) != null) {
                Integer fieldResId = new Integer(fields[i].getInt(null));
                areaIcons.remove(fields[i].getName());
                areaIcons.put(fields[i].getName(), fieldResId);
            }
        }
        }catch(IllegalArgumentException iae) {
            iae.printStackTrace();
        }catch(IllegalAccessException iee) {
            iee.printStackTrace();
        }
        topPageControl = (PageControlView) findViewById(R.id.topPageControl);
        topImageScroll = (ImageScrollView) findViewById(R.id.topScrollLayout);
        
        bottomPageControl = (PageControlView) findViewById(R.id.bottomPageControl);
        bottomImageScroll = (ImageScrollView) findViewById(R.id.recommendLayout);
        
        listView = (ListView)findViewById(R.id.mainList);

        progressDialog = new ProgressDialog(this.context);         
        progressDialog.setMessage("正在加载区域列表...");         
        progressDialog.setCancelable(false);
        progressDialog.show();
        

        // The worker thread and the async task both start here; onCreate itself makes no network
        // calls.
        new HomeInitThread(this).start();

        HomeLoadTask task = new HomeLoadTask(this);
        task.execute(new String[]{""});
        this.button = (Button)this.findViewById(R.id.exit);

        button.setOnClickListener(new HomeNineClickListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确定", new HomeExitDialogListener(this));
        builder.setTitle("提示");
        builder.setMessage("网络不好,请稍后再试");
        // The "确定" button on this builder's dialog runs HomeExitDialogListener.
        handler = new HomeTimeoutHandler(this, builder);
    }
    
    /**
     * Reloads both ad strips on resume when AppState.reloadAdsOnResume is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.v("--------------------2==-----------------", "dsadsa");
        if(AppState.reloadAdsOnResume){
            new AdLoader(topImageScroll, topPageControl, this.context, "29").execute(new String[]{""});
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            new AdLoader(bottomImageScroll, bottomPageControl, this.context, "30").execute(new String[]{""});
        }
        // The flag is set after every resume, so the next resume reloads unless other code clears
        // it in between.
        AppState.reloadAdsOnResume = true;
    }
}
