package valdaren.deployment;

//typeMapping du wsdd : un beanMapping dont les fabriques de (dé)sérialisation sont nommées
public class typeMappingDeployed extends beanMapping{
	String Serializer="";
	String Deserializer="";

	public typeMappingDeployed(String Name,String Uri,String Type,String Serializer,String Deserializer,String EncodingStyle){
		super(Name,Uri,Type);
		this.Serializer=Serializer;
		this.Deserializer=Deserializer;
	}

	public String getSerializer(){
		return Serializer;
	}

	public String getDeserializer(){
		return Deserializer;
	}
}
