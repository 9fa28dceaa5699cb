/*
 * Computes a 16-bit CRC over the first size bytes, starting at 0xFFFF and processing each byte low
 * bit first with the reflected polynomial 0xA001 and no final XOR.
 */
package com.fenvetro.commonmodule.encryption;

public class CRCUtils {
	
	public CRCUtils()
	{
		
	}
	
	//alex_crc16算法
	public static int alex_crc16(byte[] data, int size)
	{
		int crc = 0xffff;
		int tmp = 0;
		for (int i = 0; i < size; i++)
		{
			tmp = data[i] & 0xff;
			crc = crc^tmp;
			for (int bit_cnt = 0; bit_cnt < 8; bit_cnt ++)
			{
				//从低位开始算
				if ((crc & 0x01) != 0)
				{
					crc >>= 1;
					crc ^= 0xa001;
				}
				else
					crc >>= 1;
			}
		}
		return crc;
	}

}
