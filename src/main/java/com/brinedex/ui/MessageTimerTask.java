/*
 * Runs on a Timer thread and is meant to be scheduled repeatedly; UpdateClickListener uses a
 * one-second period. Each tick checks AppState.currentCity. Once the city is set, the task
 * requests the notice XML for that city's code, turns every message element into a title/content
 * map and sends the list to the handler.
 */
package com.brinedex.ui;

import android.os.Handler;
import android.os.Message;

import com.yxt.bean.AppState;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Waits until the current city is known, then fetches its notices from the ggfb platform, hands
 * them to the handler and stops the timer.
 */
final class MessageTimerTask extends TimerTask
{
  final MessageActivity activity;
  private final Handler handler;
  private final Timer timer;

  MessageTimerTask(MessageActivity messageactivity, Handler handler1)
  {
    super();
    activity = messageactivity;
    handler = handler1;
    // The timer is captured when the task is built. UpdateClickListener assigns the new Timer
    // before constructing this task, so cancel stops the timer this task runs on.
    timer = messageactivity.timer;
  }

  @Override
  public final void run()
  {
    if (AppState.currentCity == null)
    {
      // Returning without cancelling lets the next tick check the city again.
      return;
    }
    // Cancelling before the request means the fetch runs once per scheduling, however long it
    // takes.
    timer.cancel();
    List list = new ArrayList();
    try
    {
      HttpURLConnection conn = (HttpURLConnection)new URL(AppState.ggfbServer()
        + "/ggfb/newAdAction!msgList.action?cityCode=" + activity.cityCodeMap.get(AppState.currentCity)).openConnection();
      conn.setConnectTimeout(6000);
      conn.setReadTimeout(6000);
      InputStream is = conn.getInputStream();
      NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getElementsByTagName("message");
      is.close();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Element element = (Element)nodes.item(i);
        HashMap map = new HashMap();
        // The title is trimmed and the content is kept as sent. A message missing either tag
        // throws, which ends the loop and keeps the maps already added.
        map.put("title", element.getElementsByTagName("title").item(0).getTextContent().trim());
        map.put("content", element.getElementsByTagName("content").item(0).getTextContent());
        list.add(map);
      }
    }
    catch (Exception e)
    {
      // Any failure still falls through to the send below, possibly with an empty list, so the
      // handler always gets one message.
      e.printStackTrace();
    }
    Message message = new Message();
    message.obj = list;
    handler.sendMessage(message);
  }
}
