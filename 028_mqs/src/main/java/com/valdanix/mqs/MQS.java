/*
 * Demo client that builds a queue service from a host:port connect string and repeatedly sends a
 * text message to queue q2, then prints how many messages remain.
 */
package com.valdanix.mqs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MQS {
 
    static final String QueueName="q2";
    static final SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
 
    public static IMessageQueueService getService(String zkConnectString){
        return new MessageQueueService(zkConnectString);
    }
    public static void main(String[] params) throws InterruptedException{
        IMessageQueueService mqs=MQS.getService("127.0.0.1:2181");
        // There is no exit condition, so each pass sends one message, sleeps one second, then
        // reports the size, until the process is stopped.
        while(true)
        {
            sendMessage(mqs);
            Thread.sleep(1000L);
            getRemainSize(mqs);
        }
    }
 
    static void sendMessage(IMessageQueueService mqs)
    {
        mqs.sendMessage(QueueName,"hello mqs");
        System.out.println(sdf.format(Calendar.getInstance().getTime())+"  : send by sdk....");
    }
    static void receiveMessage(IMessageQueueService mqs)
    {
        // The String.class argument sets the type the received message is returned as.
        String s=mqs.receiveMessage(QueueName,1,String.class);
        System.out.println("receiveMessage by sdk:"+s);
    }
    static void getRemainSize(IMessageQueueService mqs)
    {
        System.out.println("getRemainSize by sdk:"+mqs.getRemainSize(QueueName));
    }
}
